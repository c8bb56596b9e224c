package app.res;

import com.syteza.contacts.R;

/**
 * The library's colour resources, read under these names; each aliases the generated R.
 */
public final class ColorRes {
    public static final int alphbetic_default_color = R.color.alphbetic_default_color;
    public static final int default_textcolor = R.color.default_textcolor;
    public static final int white = R.color.white;
    public static final int zui_dark_green = R.color.zui_dark_green;
    public static final int alphbetic_hinttextcolor = R.color.alphbetic_hinttextcolor;
    public static final int zui_editbar_title_text_color = R.color.zui_editbar_title_text_color;
    public static final int zui_editbar_selected_all_text_color = R.color.zui_editbar_selected_all_text_color;
}
