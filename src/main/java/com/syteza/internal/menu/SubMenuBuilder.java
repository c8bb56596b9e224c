/*
 * Keeps a submenu's header title, icon or view, and sends icon changes to the item the submenu
 * hangs from, so the icon shows on that item's row in the parent menu. Every setter returns this,
 * so calls can be chained.
 */
package com.syteza.internal.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * The submenu of one item of a {@link MenuBuilder}; {@link #getItem()} is that item.
 */
public class SubMenuBuilder extends MenuBuilder implements SubMenu {

    private final MenuItem mItem;
    private CharSequence mHeaderTitle;
    private Drawable mHeaderIcon;
    private View mHeaderView;

    /**
     * Package-private, so only code in this package opens a submenu. The item must not be null,
     * because setIcon and getItem rely on it.
     */
    SubMenuBuilder(Context context, MenuItem item) {
        super(context);
        mItem = item;
    }

    @Override
    public SubMenu setHeaderTitle(int titleRes) {
        // The resource is read with getText as a CharSequence, so any styling in the string keeps
        // its spans.
        return setHeaderTitle(getContext().getText(titleRes));
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence title) {
        mHeaderTitle = title;
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(int iconRes) {
        return setHeaderIcon(getContext().getDrawable(iconRes));
    }

    @Override
    public SubMenu setHeaderIcon(Drawable icon) {
        mHeaderIcon = icon;
        return this;
    }

    @Override
    public SubMenu setHeaderView(View view) {
        mHeaderView = view;
        return this;
    }

    @Override
    public void clearHeader() {
        // All three header fields are cleared together, so a header set later starts from nothing.
        mHeaderTitle = null;
        mHeaderIcon = null;
        mHeaderView = null;
    }

    @Override
    public SubMenu setIcon(int iconRes) {
        mItem.setIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setIcon(Drawable icon) {
        mItem.setIcon(icon);
        return this;
    }

    @Override
    public MenuItem getItem() {
        return mItem;
    }
}
