/*
 * Gives colour resource ids stable Java names for the rest of the code; nothing is computed, and
 * each field holds the id the resource build assigned, so renaming a resource breaks its field at
 * compile time. Names mix camel case and the resources' snake case, and a field name need not
 * match its resource, as bottomTabBarItemText reads bottom_tab_bar_item_text.
 */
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
    /**
     * The alphbetic spelling matches the resource names and must stay as it is for the lookup to
     * compile.
     */
    public static final int alphbetic_default_color = R.color.alphbetic_default_color;
    public static final int default_textcolor = R.color.default_textcolor;
    public static final int white = R.color.white;
    public static final int zui_dark_green = R.color.zui_dark_green;
    public static final int alphbetic_hinttextcolor = R.color.alphbetic_hinttextcolor;
    public static final int zui_editbar_title_text_color = R.color.zui_editbar_title_text_color;
    public static final int zui_editbar_selected_all_text_color = R.color.zui_editbar_selected_all_text_color;
    public static final int float_dialog_dim_color = R.color.float_dialog_dim_color;
    public static final int bottomTabBarBackground = R.color.bottomTabBarBackground;
    public static final int bottomTabBarItemText = R.color.bottom_tab_bar_item_text;
    public static final int bottomTabBarItemTextDisabled = R.color.bottomTabBarItemTextDisabled;
    public static final int defaultBarBackground = R.color.defaultBarBackground;
    /**
     * Same resource as bottomTabBarItemText, so both names always give the same colour.
     */
    public static final int itemTextColor = R.color.bottom_tab_bar_item_text;
    public static final int itemTextDisabled = R.color.itemTextDisabled;
    /**
     * bottomTabBarItemTextDisabled, itemTextDisabled and this field are three separate resources,
     * not aliases of one another.
     */
    public static final int bottom_bar_item_text_disabled = R.color.bottom_bar_item_text_disabled;
}
