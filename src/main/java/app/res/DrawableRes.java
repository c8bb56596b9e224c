package app.res;

import com.syteza.contacts.R;

/**
 * The library's drawable resources, read under these names; each aliases the generated R.
 */
public final class DrawableRes {
    public static final int defaultNormalBackground = R.drawable.default_normal_background;
    public static final int defaultErrorBackground = R.drawable.default_error_background;
    public static final int float_dialog_shadow = R.drawable.float_dialog_shadow;
}
