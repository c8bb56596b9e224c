/*
 * Collects drawable resource ids under Java names so other code refers to them in one place; each
 * field holds the id the resource build assigned, and it stops compiling if its drawable is
 * renamed or removed.
 */
package app.res;

import com.syteza.contacts.R;

/**
 * The library's drawable resources, read under these names; each aliases the generated R.
 */
public final class DrawableRes {
    /**
     * Camel-case fields map to snake-case files, as defaultNormalBackground does to
     * default_normal_background.
     */
    public static final int defaultNormalBackground = R.drawable.default_normal_background;
    public static final int defaultErrorBackground = R.drawable.default_error_background;

    public static final int drawableDeleteKeyPressBg = R.drawable.drawable_delete_key_press_bg;
    public static final int drawableCapsLockKeyPressBg = R.drawable.drawable_caps_lock_key_press_bg;
    public static final int drawableCapsLockKeyNormalBg = R.drawable.drawable_caps_lock_key_normal_bg;
    public static final int drawableCapsLockKeyBg = R.drawable.drawable_caps_lock_key_bg;
    public static final int drawableDeleteKeyBg = R.drawable.drawable_delete_key_bg;
    /**
     * The zui_, thumb, password_ and card_ fields keep the file name unchanged, prefix included.
     */
    public static final int zui_progress_indeterminate_horizontal = R.drawable.zui_progress_indeterminate_horizontal;
    public static final int zui_progress_thumb_white = R.drawable.zui_progress_thumb_white;
    public static final int thumb = R.drawable.thumb;
    public static final int zui_editbar_cancel_icon = R.drawable.zui_editbar_cancel_icon;
    public static final int float_dialog_shadow = R.drawable.float_dialog_shadow;
    /**
     * Unlike ColorRes, no two fields here share a resource; the item set and the card set are four
     * distinct drawables each.
     */
    public static final int singleItemBackground = R.drawable.single_item_background;
    public static final int firstItemBackground = R.drawable.first_item_background;
    public static final int lastItemBackground = R.drawable.last_item_background;
    public static final int middleItemBackground = R.drawable.middle_item_background;
    public static final int password_field_background = R.drawable.password_field_background;
    public static final int password_show = R.drawable.password_show;
    public static final int password_hide = R.drawable.password_hide;
    public static final int card_background_single = R.drawable.card_background_single;
    public static final int card_background_top = R.drawable.card_background_top;
    public static final int card_background_bottom = R.drawable.card_background_bottom;
    public static final int card_background_middle = R.drawable.card_background_middle;
    public static final int seekbar_background = R.drawable.seekbar_background;
    public static final int seekbar_thumb = R.drawable.seekbar_thumb;
    public static final int seekbar_progress = R.drawable.seekbar_progress;
    public static final int bottomTabBarPadDivider = R.drawable.bottom_tab_bar_pad_divider;
}
