package app.res;

import com.syteza.contacts.R;

/**
 * The library's drawable resources, read under these names; each aliases the generated R.
 */
public final class DrawableRes {
    public static final int zui_editbar_cancel_icon = R.drawable.zui_editbar_cancel_icon;
}
