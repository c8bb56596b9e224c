/*
 * Holds one menu item's state: title, icon, intent, shortcuts, checked, visible and enabled flags,
 * submenu and action view. It is created only by MenuBuilder, which keeps the ordered list. invoke
 * runs the click listener and falls back to the intent, started from the menu's context. An
 * exclusive item calls back into its menu to uncheck its siblings before setting its own flag.
 * Setters return this so calls can be chained.
 */
package com.syteza.internal.menu;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.LinearLayout;

/**
 * An item of a {@link MenuBuilder}. Toolbars read {@code mShowAsAction} by reflection to tell the
 * items shown in the bar from those left to the overflow; it starts as
 * {@link MenuItem#SHOW_AS_ACTION_NEVER}.
 */
public final class MenuItemImpl implements MenuItem {

    /**
     * The owning menu: it supplies the Context for titles, icons, intents and action views, and
     * carries out the exclusive-group unchecking.
     */
    private final MenuBuilder mMenu;
    private final int mGroup;
    private final int mId;
    private final int mOrder;
    private CharSequence mTitle;
    private CharSequence mTitleCondensed;
    private Drawable mIcon;
    /**
     * At most one of mIcon and mIconResId is set: each icon setter clears the other field, and
     * getIcon turns a resource id into mIcon.
     */
    private int mIconResId;
    private Intent mIntent;
    private char mShortcutNumericChar;
    private char mShortcutAlphabeticChar;
    private boolean mCheckable;
    private boolean mChecked;
    private boolean mExclusive;
    private boolean mVisible = true;
    private boolean mEnabled = true;
    private SubMenuBuilder mSubMenu;
    private OnMenuItemClickListener mClickListener;
    /**
     * setShowAsAction stores the value without checking it, so combined flags are kept exactly as
     * given.
     */
    private int mShowAsAction = SHOW_AS_ACTION_NEVER;
    private View mActionView;
    private ActionProvider mActionProvider;
    private OnActionExpandListener mOnActionExpandListener;
    /**
     * Changes only through expandActionView and collapseActionView; setting a new action view
     * leaves it as it was.
     */
    private boolean mIsActionViewExpanded;

    MenuItemImpl(MenuBuilder menu, int group, int id, int order, CharSequence title) {
        mMenu = menu;
        mGroup = group;
        mId = id;
        mOrder = order;
        mTitle = title;
    }

    /**
     * Runs the item's action: its click listener, or else its intent.
     */
    boolean invoke() {
        // A listener that returns false falls through to the intent. An item with neither returns
        // false, and performIdentifierAction passes that on. Starting the intent from a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK on it.
        if (mClickListener != null && mClickListener.onMenuItemClick(this)) {
            return true;
        }
        if (mIntent != null) {
            mMenu.getContext().startActivity(mIntent);
            return true;
        }
        return false;
    }

    void setSubMenu(SubMenuBuilder subMenu) {
        mSubMenu = subMenu;
    }

    void setExclusiveCheckable(boolean exclusive) {
        mExclusive = exclusive;
    }

    boolean isExclusiveCheckable() {
        return mExclusive;
    }

    /**
     * Sets the flag without the exclusive-group step of setChecked, so MenuBuilder can uncheck
     * siblings without calling back into itself.
     */
    void setCheckedInt(boolean checked) {
        mChecked = checked;
    }

    @Override
    public int getItemId() {
        return mId;
    }

    @Override
    public int getGroupId() {
        return mGroup;
    }

    @Override
    public int getOrder() {
        return mOrder;
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        mTitle = title;
        return this;
    }

    @Override
    public MenuItem setTitle(int title) {
        // Loads the text from the resource id once; the item then keeps only the CharSequence.
        return setTitle(mMenu.getContext().getText(title));
    }

    @Override
    public CharSequence getTitle() {
        return mTitle;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        mTitleCondensed = title;
        return this;
    }

    @Override
    public CharSequence getTitleCondensed() {
        // Falls back to the full title when no condensed title was set, so the result is null only
        // when both are.
        return mTitleCondensed != null ? mTitleCondensed : mTitle;
    }

    @Override
    public MenuItem setIcon(Drawable icon) {
        mIconResId = 0;
        mIcon = icon;
        return this;
    }

    @Override
    public MenuItem setIcon(int iconRes) {
        mIcon = null;
        mIconResId = iconRes;
        return this;
    }

    /**
     * An icon given by resource id is loaded the first time it is asked for.
     */
    @Override
    public Drawable getIcon() {
        if (mIcon == null && mIconResId != 0) {
            // Context.getDrawable throws Resources.NotFoundException for an unknown id. The id is
            // cleared after loading, so the drawable is made once and reused on later calls.
            mIcon = mMenu.getContext().getDrawable(mIconResId);
            mIconResId = 0;
        }
        return mIcon;
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        mIntent = intent;
        return this;
    }

    @Override
    public Intent getIntent() {
        return mIntent;
    }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        mShortcutNumericChar = numericChar;
        // The alphabetic shortcut is stored lower-cased, and the numeric one as given. MenuBuilder
        // lower-cases the key as well before comparing.
        mShortcutAlphabeticChar = Character.toLowerCase(alphaChar);
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
        mShortcutNumericChar = numericChar;
        return this;
    }

    @Override
    public char getNumericShortcut() {
        return mShortcutNumericChar;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        mShortcutAlphabeticChar = Character.toLowerCase(alphaChar);
        return this;
    }

    @Override
    public char getAlphabeticShortcut() {
        return mShortcutAlphabeticChar;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        mCheckable = checkable;
        return this;
    }

    @Override
    public boolean isCheckable() {
        return mCheckable;
    }

    @Override
    public MenuItem setChecked(boolean checked) {
        // Example: in an exclusive group A, B, C with A checked, B.setChecked(true) first has the
        // menu clear A and C, then sets B. setChecked(false) never touches siblings, and the
        // checkable flag is not consulted here.
        if (checked && mExclusive) {
            mMenu.setExclusiveItemChecked(this);
        }
        mChecked = checked;
        return this;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public MenuItem setVisible(boolean visible) {
        mVisible = visible;
        return this;
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        mEnabled = enabled;
        return this;
    }

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    @Override
    public boolean hasSubMenu() {
        return mSubMenu != null;
    }

    @Override
    public SubMenu getSubMenu() {
        return mSubMenu;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener menuItemClickListener) {
        mClickListener = menuItemClickListener;
        return this;
    }

    /**
     * Only context menus carry extra information; these items have none.
     */
    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override
    public void setShowAsAction(int actionEnum) {
        mShowAsAction = actionEnum;
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        setShowAsAction(actionEnum);
        return this;
    }

    @Override
    public MenuItem setActionView(View view) {
        mActionView = view;
        return this;
    }

    @Override
    public MenuItem setActionView(int resId) {
        // The unattached LinearLayout gives inflate a parent to resolve the layout's layout_
        // parameters against, while passing false keeps the inflated view out of it.
        final LinearLayout parent = new LinearLayout(mMenu.getContext());
        return setActionView(LayoutInflater.from(mMenu.getContext()).inflate(resId, parent, false));
    }

    @Override
    public View getActionView() {
        return mActionView;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        mActionProvider = actionProvider;
        return this;
    }

    @Override
    public ActionProvider getActionProvider() {
        return mActionProvider;
    }

    /**
     * Marks the action view expanded unless the expand listener refuses.
     */
    @Override
    public boolean expandActionView() {
        // Returns false when there is no action view or it is already expanded. A listener that
        // refuses leaves it collapsed, and the method then returns false.
        if (mActionView == null || mIsActionViewExpanded) {
            return false;
        }
        if (mOnActionExpandListener == null || mOnActionExpandListener.onMenuItemActionExpand(this)) {
            mIsActionViewExpanded = true;
        }
        return mIsActionViewExpanded;
    }

    @Override
    public boolean collapseActionView() {
        // Mirrors expandActionView: returns true only when the view was expanded and the listener,
        // if any, allowed the collapse.
        if (!mIsActionViewExpanded) {
            return false;
        }
        if (mOnActionExpandListener == null || mOnActionExpandListener.onMenuItemActionCollapse(this)) {
            mIsActionViewExpanded = false;
        }
        return !mIsActionViewExpanded;
    }

    @Override
    public boolean isActionViewExpanded() {
        return mIsActionViewExpanded;
    }

    @Override
    public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
        mOnActionExpandListener = listener;
        return this;
    }

    @Override
    public String toString() {
        // Returns null for an item with no title.
        return mTitle != null ? mTitle.toString() : null;
    }
}
