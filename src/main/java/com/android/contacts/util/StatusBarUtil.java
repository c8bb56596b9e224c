/*
 * Sets the status bar colour of an activity's window; the colour only shows when the window draws
 * system bar backgrounds.
 */
package com.android.contacts.util;

import android.app.Activity;

public class StatusBarUtil {

    /**
     * Paints the window's status bar in the given ARGB colour.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
