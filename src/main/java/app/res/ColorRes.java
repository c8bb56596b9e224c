package app.res;

import com.syteza.contacts.R;

/**
 * The library's colour resources, read under these names; each aliases the generated R.
 */
public final class ColorRes {
    public static final int clickableTextColor = R.color.clickableTextColor;
    public static final int float_dialog_dim_color = R.color.float_dialog_dim_color;
}
