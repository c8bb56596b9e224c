/*
 * Fragment checks that report false for every fragment, including null.
 */
package app.ui.compat;

import androidx.fragment.app.Fragment;

public final class FragmentCompatFlags {
    public static boolean canUseFragment(Fragment f) {
        return false;
    }

    public static boolean isFragmentDetached(Fragment f) {
        return false;
    }
}
