/*
 * A ZuiMenu subclass that only passes its context up and adds no behaviour.
 */
package com.syteza.internal.menu;

import android.content.Context;

/**
 * The menu an action dialog fills through its MenuAdapter and lists.
 */
public class ActionMenu extends ZuiMenu {

    public ActionMenu(Context context) {
        super(context);
    }
}
