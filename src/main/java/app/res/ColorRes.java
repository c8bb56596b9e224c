package app.res;

import com.syteza.contacts.R;

/**
 * The library's colour resources, read under these names; each aliases the generated R.
 */
public final class ColorRes {
    public static final int clickableTextColor = R.color.clickableTextColor;

    public static final int colorKeyPressBg = R.color.colorKeyPressBg;
    public static final int colorFunctionKeyPressBg = R.color.colorFunctionKeyPressBg;
    public static final int colorCapsLockUpperBg = R.color.colorCapsLockUpperBg;
    public static final int colorFunctionKeyBg = R.color.colorFunctionKeyBg;
    public static final int colorConfirmKeyBg = R.color.colorConfirmKeyBg;
    public static final int colorConfirmKeyPressBg = R.color.colorConfirmKeyPressBg;
    public static final int colorKeyTextNormal = R.color.colorKeyTextNormal;
    public static final int colorKeyTextPress = R.color.colorKeyTextPress;
    public static final int colorConfirmKeyTextNormal = R.color.colorConfirmKeyTextNormal;
    public static final int colorConfirmKeyTextPress = R.color.colorConfirmKeyTextPress;
    public static final int bg_focused = R.color.bg_focused;
}
