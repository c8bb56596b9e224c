package app.ui.compat;

import androidx.fragment.app.e_2;

/**
 * Both checks always return false for any argument, including null.
 */
public final class FragmentCompatFlags {
    public static boolean canUseFragment(e_2 f) {
        return false;
    }

    public static boolean isFragmentDetached(e_2 f) {
        return false;
    }
}
