package app.res;

import com.syteza.contacts.R;

/**
 * The library's colour resources, read under these names; each aliases the generated R.
 */
public final class ColorRes {
    public static final int bg_focused = R.color.bg_focused;
}
