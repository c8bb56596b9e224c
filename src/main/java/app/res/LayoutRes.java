package app.res;

import com.syteza.contacts.R;

/**
 * The library's layout resources, read under these names; each aliases the generated R.
 */
public final class LayoutRes {
    public static final int alphabetic_hint_circle = R.layout.alphabetic_hint_circle;
    public static final int zui_listviewx_edit_bar = R.layout.zui_listviewx_edit_bar;
}
