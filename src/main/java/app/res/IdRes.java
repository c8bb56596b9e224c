package app.res;

import com.syteza.contacts.R;

/**
 * The library's view id resources, read under these names; each aliases the generated R.
 */
public final class IdRes {
    public static final int view_content = R.id.view_content;
    public static final int divider = R.id.divider;
    public static final int slide_text = R.id.slide_text;
    public static final int check_box = R.id.check_box;
    public static final int space = R.id.space;
    public static final int down_space = R.id.down_space;
}
