package app.res;

import com.syteza.contacts.R;

/**
 * The library's dimension resources, read under these names; each aliases the generated R.
 */
public final class DimenRes {
    public static final int bounce_anim_distance = R.dimen.bounce_anim_distance;
    public static final int bounce_anim_factor_base = R.dimen.bounce_anim_factor_base;
    public static final int edit_anim_check_start_margin = R.dimen.edit_anim_check_start_margin;
    public static final int slide_holder_width = R.dimen.slide_holder_width;
    public static final int slide_left_space_width = R.dimen.slide_left_space_width;
    public static final int zui_gap_px_36 = R.dimen.zui_gap_px_36;
    public static final int zui_gap_px_40 = R.dimen.zui_gap_px_40;
    public static final int zui_gap_px_48 = R.dimen.zui_gap_px_48;
    public static final int zui_icon_24 = R.dimen.zui_icon_24;
    public static final int zui_icon_28 = R.dimen.zui_icon_28;
    public static final int zui_icon_32 = R.dimen.zui_icon_32;
}
