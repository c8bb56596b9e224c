package app.res;

import com.syteza.contacts.R;

/**
 * The library's dimension resources, read under these names; each aliases the generated R.
 */
public final class DimenRes {
    public static final int doi_default_item_text_size = R.dimen.doi_default_item_text_size;
    public static final int doi_default_dot_radius = R.dimen.doi_default_dot_radius;
    public static final int doi_default_focus_circle_radius = R.dimen.doi_default_focus_circle_radius;
    public static final int doi_hint_alphabet_text_size = R.dimen.doi_hint_alphabet_text_size;
    public static final int doi_hint_circle_radius = R.dimen.doi_hint_circle_radius;
    public static final int doi_item_height_landscape = R.dimen.doi_item_height_landscape;
    public static final int doi_item_height_portrait = R.dimen.doi_item_height_portrait;
    public static final int doi_bar_height = R.dimen.doi_bar_height;
    public static final int doi_default_padding_hor = R.dimen.doi_default_padding_hor;
    public static final int doi_default_padding_ver = R.dimen.doi_default_padding_ver;
    public static final int default_padding_vertical = R.dimen.default_padding_vertical;
    public static final int abc_text_size_list_item_primary_material = R.dimen.abc_text_size_list_item_primary_material;
}
