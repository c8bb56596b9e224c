package app.res;

import com.syteza.contacts.R;

/**
 * The library's view id resources, read under these names; each aliases the generated R.
 */
public final class IdRes {
    public static final int action_mode_bar = R.id.action_mode_bar;
    public static final int action_mode_cancel = R.id.action_mode_cancel;
    public static final int action_mode_select_all = R.id.action_mode_select_all;
    public static final int action_mode_title = R.id.action_mode_title;
    public static final int action_mode_divider = R.id.action_mode_divider;
}
