/*
 * Keeps a menu's items in one list sorted by order, each one a MenuItemImpl created here. Titles
 * and icons given by resource id are loaded through the stored Context. Group operations walk that
 * list and change every item with a matching group id. Lookups by id and by shortcut key lead to
 * performIdentifierAction, which calls MenuItemImpl.invoke. MenuItemImpl calls back into
 * setExclusiveItemChecked when an item of an exclusive group is checked. Submenus are
 * SubMenuBuilder instances, each attached to the item that addSubMenu creates first.
 */
package com.syteza.internal.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain {@link Menu}: its items, kept in order, and their submenus. It only holds the items;
 * whoever shows the menu (a toolbar, a float dialog, an action dialog) lays them out.
 */
public class MenuBuilder implements Menu {

    /**
     * Source of string resources and the PackageManager, and, through MenuItemImpl, of icons,
     * action views and the context that starts item intents.
     */
    private final Context mContext;
    /** Sorted by order; items of equal order keep the order they were added in. */
    protected final ArrayList<MenuItem> mItems = new ArrayList<MenuItem>();
    /**
     * Chooses which shortcut findItemWithShortcut compares: alphabetic when true, numeric when
     * false, which is the default.
     */
    private boolean mQwertyMode;

    public MenuBuilder(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Insertion sort from the end: it steps back past items with a larger order, then stops at the
     * first one that is equal or smaller. Example: for orders [0, 0, 2], adding order 1 starts at
     * index 3, steps to 2 because 2 > 1, stops because 0 is not > 1, and inserts at 2, giving [0,
     * 0, 1, 2]. Equal orders stop the scan, so a newer item lands after older items with the same
     * order.
     */
    private MenuItem addInternal(int groupId, int itemId, int order, CharSequence title) {
        final MenuItemImpl item = new MenuItemImpl(this, groupId, itemId, order, title);
        int index = mItems.size();
        while (index > 0 && mItems.get(index - 1).getOrder() > order) {
            index--;
        }
        mItems.add(index, item);
        return item;
    }

    @Override
    public MenuItem add(CharSequence title) {
        // NONE is 0, so plain adds share group, id and order 0 and stay in the order they were
        // added.
        return addInternal(NONE, NONE, NONE, title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return addInternal(NONE, NONE, NONE, mContext.getText(titleRes));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        return addInternal(groupId, itemId, order, title);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return addInternal(groupId, itemId, order, mContext.getText(titleRes));
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        return addSubMenu(NONE, NONE, NONE, title);
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        return addSubMenu(NONE, NONE, NONE, mContext.getText(titleRes));
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        // The item is created first so the submenu can be bound to it. Setting the submenu makes
        // hasSubMenu true, which findItem relies on to search inside it.
        final MenuItemImpl item = (MenuItemImpl) addInternal(groupId, itemId, order, title);
        final SubMenuBuilder subMenu = new SubMenuBuilder(mContext, item);
        item.setSubMenu(subMenu);
        return subMenu;
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return addSubMenu(groupId, itemId, order, mContext.getText(titleRes));
    }

    /**
     * Adds one item for each activity that answers the intent, titled with its label and started
     * by its own intent when the item is invoked.
     */
    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller,
            Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        final PackageManager pm = mContext.getPackageManager();
        // The query always gets flags 0; the flags argument here only decides whether the group is
        // cleared first.
        final List<ResolveInfo> infos = pm.queryIntentActivityOptions(caller, specifics, intent, 0);
        final int count = infos != null ? infos.size() : 0;
        // Without FLAG_APPEND_TO_GROUP the group's earlier items are removed, even when the query
        // finds nothing.
        if ((flags & FLAG_APPEND_TO_GROUP) == 0) {
            removeGroup(groupId);
        }
        for (int i = 0; i < count; i++) {
            final ResolveInfo info = infos.get(i);
            // specificIndex is negative for a match of the general intent; otherwise it indexes
            // specifics. The chosen intent is copied and then pinned to the resolved activity's
            // component, so the caller's intents are left unchanged.
            final Intent itemIntent = new Intent(info.specificIndex < 0 ? intent
                    : specifics[info.specificIndex]);
            itemIntent.setComponent(new ComponentName(
                    info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
            final MenuItem item = add(groupId, itemId, order, info.loadLabel(pm))
                    .setIcon(info.loadIcon(pm)).setIntent(itemIntent);
            // Only slots of specific intents that matched are filled; the other slots keep
            // whatever the caller put there.
            if (outSpecificItems != null && info.specificIndex >= 0) {
                outSpecificItems[info.specificIndex] = item;
            }
        }
        // The count of resolved activities, which equals the number of items just added.
        return count;
    }

    @Override
    public void removeItem(int id) {
        // Removes only the first top-level item with this id and stops. Later items with the same
        // id, and items inside submenus, stay.
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getItemId() == id) {
                mItems.remove(i);
                return;
            }
        }
    }

    @Override
    public void removeGroup(int groupId) {
        // Walks backwards so that a removal does not shift the indices still to be visited.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.get(i).getGroupId() == groupId) {
                mItems.remove(i);
            }
        }
    }

    @Override
    public void clear() {
        mItems.clear();
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        for (MenuItem item : mItems) {
            if (item.getGroupId() == group) {
                item.setCheckable(checkable);
                // Exclusivity is recorded only on MenuItemImpl, which every item made by
                // addInternal is.
                if (item instanceof MenuItemImpl) {
                    ((MenuItemImpl) item).setExclusiveCheckable(exclusive);
                }
            }
        }
    }

    /**
     * Checking an item of an exclusive group unchecks the others of that group.
     */
    void setExclusiveItemChecked(MenuItem checked) {
        // Scans only this menu's top-level items. The checked item's own flag is set afterwards by
        // MenuItemImpl.setChecked, which calls this method.
        for (MenuItem item : mItems) {
            if (item != checked && item.getGroupId() == checked.getGroupId()
                    && item instanceof MenuItemImpl && ((MenuItemImpl) item).isExclusiveCheckable()) {
                ((MenuItemImpl) item).setCheckedInt(false);
            }
        }
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        for (MenuItem item : mItems) {
            if (item.getGroupId() == group) {
                item.setVisible(visible);
            }
        }
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        for (MenuItem item : mItems) {
            if (item.getGroupId() == group) {
                item.setEnabled(enabled);
            }
        }
    }

    @Override
    public boolean hasVisibleItems() {
        // Looks only at top-level visibility; a visible item whose submenu items are all hidden
        // still counts.
        for (MenuItem item : mItems) {
            if (item.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks in this menu's items first, then in their submenus.
     */
    @Override
    public MenuItem findItem(int id) {
        // Direct items are searched before any submenu, so a top-level match wins over an earlier
        // item's submenu match. Items added without an id all have id 0, so findItem(0) returns
        // the first of them.
        for (MenuItem item : mItems) {
            if (item.getItemId() == id) {
                return item;
            }
        }
        for (MenuItem item : mItems) {
            if (item.hasSubMenu()) {
                final MenuItem found = item.getSubMenu().findItem(id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public MenuItem getItem(int index) {
        // Indices follow the sorted order, not the order items were added in; an index outside 0
        // to size() - 1 throws IndexOutOfBoundsException.
        return mItems.get(index);
    }

    /**
     * Nothing is shown by the menu itself, so there is nothing to close.
     */
    @Override
    public void close() {
    }

    private MenuItem findItemWithShortcut(KeyEvent event) {
        // getUnicodeChar gives 0 for keys with no character, such as arrows. An unset shortcut is
        // also 0, so without this early return such keys would match every item that has no
        // shortcut. Lower-casing both sides lets 'A' match a shortcut 'a'.
        final char key = Character.toLowerCase((char) event.getUnicodeChar());
        if (key == 0) {
            return null;
        }
        for (MenuItem item : mItems) {
            // Only the shortcut for the current mode is compared; hidden or disabled items are
            // skipped.
            final char shortcut = mQwertyMode ? item.getAlphabeticShortcut()
                    : item.getNumericShortcut();
            if (item.isVisible() && item.isEnabled() && Character.toLowerCase(shortcut) == key) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        // keyCode is not used; the character comes from the event. A matching item is then run by
        // id through performIdentifierAction.
        final MenuItem item = findItemWithShortcut(event);
        return item != null && performIdentifierAction(item.getItemId(), flags);
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return findItemWithShortcut(event) != null;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        // Unknown ids and disabled items return false without running anything. Because findItem
        // also searches submenus, their items can be run from here too.
        final MenuItem item = findItem(id);
        return item instanceof MenuItemImpl && item.isEnabled() && ((MenuItemImpl) item).invoke();
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
        mQwertyMode = isQwerty;
    }
}
