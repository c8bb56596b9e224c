package app.res;

import com.syteza.contacts.R;

/**
 * The library's layout resources, read under these names; each aliases the generated R.
 */
public final class LayoutRes {

    public static final int keyboardViewX = R.layout.keyboard_view_x;
    public static final int zui_numberkeyboard = R.layout.zui_numberkeyboard;
}
