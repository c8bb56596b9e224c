/*
 * A ZuiMenu that adds nothing of its own; it only passes the context on to ZuiMenu.
 */
package com.syteza.internal.menu;

import android.content.Context;

/**
 * The menu a float dialog fills through its MenuAdapter and lists.
 */
public class MenuModel extends ZuiMenu {

    public MenuModel(Context context) {
        super(context);
    }
}
