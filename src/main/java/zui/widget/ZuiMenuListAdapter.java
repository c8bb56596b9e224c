/*
 * Presents a ZuiMenu as list rows and switches between its top level and one submenu. initMenu
 * copies the top-level items into mCurrentMenu. initMenuList turns the visible items of the
 * current menu into MenuContent rows in mMenuList, which getCount, getItem, getItemId and getView
 * all read. onItemSelected replaces the rows with a submenu, and onDismiss rebuilds the top level
 * unless that dismissal directly follows opening a submenu. initMenu must run before the list is
 * shown or dismissed, since mMenuList and mMenu stay null until then.
 */
package zui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syteza.internal.menu.ZuiMenu;

import java.util.ArrayList;

public class ZuiMenuListAdapter extends BaseAdapter {

    private Context mContext;
    private ZuiMenu mMenu;
    /**
     * The menu the rows were last built from: either a copy of the top level or the items of the
     * opened submenu.
     */
    private ZuiMenu mCurrentMenu;
    /**
     * Set when a row opened a submenu, so that the next onDismiss keeps the submenu rows instead
     * of restoring the top level. That onDismiss clears it.
     */
    private boolean mIsSubmenuClicked;
    private ArrayList<MenuContent> mMenuList;
    private int mListItemLayout;

    public ZuiMenuListAdapter(Context context, int listItemLayout) {
        mContext = context;
        mListItemLayout = listItemLayout;
    }

    /**
     * Creates a new item in menu with the same group, id, order and title. It then copies
     * visibility, checkable and checked state, enabled state and icon onto it.
     */
    private void addMenuContent(Menu menu, MenuItem item) {
        MenuItem menuItem = menu.add(item.getGroupId(), item.getItemId(), item.getOrder(),
                item.getTitle());
        if (menuItem != null) {
            menuItem.setVisible(item.isVisible());
            menuItem.setCheckable(item.isCheckable());
            menuItem.setChecked(item.isChecked());
            menuItem.setEnabled(item.isEnabled());
            menuItem.setIcon(item.getIcon());
        }
    }

    /**
     * Rebuilds the rows in menu order and skips hidden items. isSubmenuItem marks every row as
     * belonging to a submenu, which getView needs before it shows icons.
     */
    private void initMenuList(Menu menu, boolean isSubmenuItem) {
        mMenuList.clear();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                MenuContent menuContent = new MenuContent(item.getItemId(), item.getTitle());
                if (item.hasSubMenu()) {
                    menuContent.setHasSubmenu(true);
                }
                menuContent.setIcon(item.getIcon());
                menuContent.setIsSubmenuItem(isSubmenuItem);
                mMenuList.add(menuContent);
            }
        }
    }

    /**
     * Falls back to the position itself before initMenu has created the list.
     */
    public int getMenuId(int position) {
        if (mMenuList != null) {
            return mMenuList.get(position).getId();
        }
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mListItemLayout, parent, false);
            holder = new Holder();
            // label is used unguarded below, so the row layout must contain android.R.id.text1.
            // The icon and icon1 views are optional.
            holder.label = convertView.findViewById(android.R.id.text1);
            holder.icon = convertView.findViewById(android.R.id.icon);
            holder.arrow = convertView.findViewById(android.R.id.icon1);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        MenuContent itemContent = mMenuList.get(position);
        holder.label.setText(itemContent.getTitle());
        if (holder.arrow != null) {
            if (itemContent.hasSubmenu()) {
                holder.arrow.setVisibility(View.VISIBLE);
            } else {
                holder.arrow.setVisibility(View.GONE);
            }
        }
        // Icons appear only on submenu rows, so top-level rows hide the icon even when the item
        // has one.
        if (holder.icon != null) {
            if (itemContent.getIcon() != null
                    && itemContent.isSubmenuItem()) {
                holder.icon.setImageDrawable(itemContent.getIcon());
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public void initMenu(ZuiMenu menu) {
        mMenu = menu;
        // A fresh ZuiMenu is filled each time, so repeated calls do not pile items onto an earlier
        // copy.
        mCurrentMenu = new ZuiMenu(mContext);
        for (int i = 0; i < mMenu.size(); i++) {
            mCurrentMenu.addItem(mMenu.getItem(i));
        }
        // The list is created once and then reused, because initMenuList clears it.
        if (mMenuList == null) {
            mMenuList = new ArrayList<MenuContent>();
        }
        initMenuList(mCurrentMenu, false);
    }

    public void onDismiss() {
        if (!mIsSubmenuClicked) {
            mCurrentMenu = new ZuiMenu(mContext);
            for (int i = 0; i < mMenu.size(); i++) {
                mCurrentMenu.addItem(mMenu.getItem(i));
            }
            initMenuList(mCurrentMenu, false);
        } else {
            mIsSubmenuClicked = false;
        }
    }

    /**
     * Returns true only when the chosen row had a submenu, found by id in the original menu.
     * Example: a row whose submenu has three items rebuilds the list as four rows. The submenu's
     * own item from SubMenu.getItem() comes first, then its three children, all marked as submenu
     * rows.
     */
    public boolean onItemSelected(int position) {
        boolean ret = false;
        if (mMenuList != null) {
            MenuContent menuContent = mMenuList.get(position);
            if (menuContent.hasSubmenu()) {
                MenuItem item = mMenu.findItem(menuContent.getId());
                SubMenu submenu = item.getSubMenu();
                mCurrentMenu = new ZuiMenu(mContext);
                addMenuContent(mCurrentMenu, submenu.getItem());
                for (int i = 0; i < submenu.size(); i++) {
                    addMenuContent(mCurrentMenu, submenu.getItem(i));
                }
                initMenuList(mCurrentMenu, true);
                mIsSubmenuClicked = true;
                ret = true;
            } else {
                // A plain item clears the flag, so the following onDismiss restores the top level.
                mIsSubmenuClicked = false;
            }
        }
        return ret;
    }

    private int getValidItemCount() {
        return mMenuList.size();
    }

    @Override
    public int getCount() {
        return getValidItemCount();
    }

    @Override
    public Object getItem(int position) {
        return mMenuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mMenuList.get(position).getId();
    }

    private class Holder {
        public android.widget.TextView label;
        public ImageView icon;
        public ImageView arrow;
    }

    private class MenuContent {
        private int mId;
        private CharSequence mTitle;
        private Drawable mIcon;
        private boolean mHasSubmenu;
        private boolean mIsSubmenuItem;

        public MenuContent(int id, CharSequence title) {
            mId = id;
            mTitle = title;
            mIcon = null;
            mHasSubmenu = false;
            mIsSubmenuItem = false;
        }

        public CharSequence getTitle() {
            return mTitle;
        }

        public Drawable getIcon() {
            return mIcon;
        }

        public int getId() {
            return mId;
        }

        public boolean hasSubmenu() {
            return mHasSubmenu;
        }

        public boolean isSubmenuItem() {
            return mIsSubmenuItem;
        }

        public void setHasSubmenu(boolean hasSubmenu) {
            mHasSubmenu = hasSubmenu;
        }

        public void setIcon(Drawable icon) {
            mIcon = icon;
        }

        public void setIsSubmenuItem(boolean isSubmenu) {
            mIsSubmenuItem = isSubmenu;
        }
    }
}
