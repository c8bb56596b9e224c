/*
 * Holds hooks for setting up and tearing down activities, which do nothing, and a tablet check
 * that always reports false.
 */
package app.ui.compat;

import android.app.Activity;

public class ActivityCompatUtils {
    public static void setupActivity(Activity a) {
    }

    public static void teardownActivity(Activity a) {
    }

    public static boolean isTabletMode() {
        return false;
    }
}
