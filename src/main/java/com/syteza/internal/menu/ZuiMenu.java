/*
 * Extends MenuBuilder with one extra way to fill a menu: an existing MenuItem object goes straight
 * into the inherited mItems list, and no new item is built.
 */
package com.syteza.internal.menu;

import android.content.Context;
import android.view.MenuItem;

/**
 * A menu that can also hold items of another menu as they are, so a list can show a menu's items
 * without copying them.
 */
public class ZuiMenu extends MenuBuilder {

    public ZuiMenu(Context context) {
        super(context);
    }

    /**
     * Appends the item itself, not a copy.
     */
    public void addItem(MenuItem item) {
        // Nothing checks for a null item or for an item that is already present.
        mItems.add(item);
    }
}
