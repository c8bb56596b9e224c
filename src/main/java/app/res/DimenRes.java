package app.res;

import com.syteza.contacts.R;

/**
 * The library's dimension resources, read under these names; each aliases the generated R.
 */
public final class DimenRes {
    public static final int defaultMargin = R.dimen.defaultMargin;
    public static final int minPadding = R.dimen.minPadding;
    public static final int maxHeightNormal = R.dimen.maxHeightNormal;
    public static final int maxHeightWide = R.dimen.maxHeightWide;
    public static final int compactMinHeight = R.dimen.compactMinHeight;
    public static final int compactMinWidth = R.dimen.compactMinWidth;
    public static final int buttonSpacing = R.dimen.buttonSpacing;
    public static final int buttonPanelSpacing = R.dimen.buttonPanelSpacing;
    public static final int bottomSpacing = R.dimen.bottomSpacing;
    public static final int minCheckBoxHeight = R.dimen.minCheckBoxHeight;
    public static final int rowBottomMarginWide = R.dimen.rowBottomMarginWide;
    public static final int rowBottomMarginNarrow = R.dimen.rowBottomMarginNarrow;
    public static final int messagePaddingWide = R.dimen.messagePaddingWide;
    public static final int messagePaddingNarrow = R.dimen.messagePaddingNarrow;
    public static final int rowMessageMargin = R.dimen.rowMessageMargin;
    public static final int message_dialog_offset = R.dimen.message_dialog_offset;

    public static final int keyboardViewBottomHeight = R.dimen.keyboardViewBottomHeight;
    public static final int keyboardViewRootMarginEnd = R.dimen.keyboardViewRootMarginEnd;
    public static final int keyboardViewRootMarginBottom = R.dimen.keyboardViewRootMarginBottom;
    public static final int dimenKeyTextSize = R.dimen.dimenKeyTextSize;
    public static final int dimenKeyRadiusCorner = R.dimen.dimenKeyRadiusCorner;
    public static final int dimenKeyDefaultGap = R.dimen.dimenKeyDefaultGap;
    public static final int dimenSideInsetFirst = R.dimen.dimenSideInsetFirst;
    public static final int dimenSideInsetSecond = R.dimen.dimenSideInsetSecond;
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
    public static final int float_dialog_max_list_height = R.dimen.float_dialog_max_list_height;
    public static final int float_dialog_anchor_gap = R.dimen.float_dialog_anchor_gap;
    public static final int float_dialog_min_width = R.dimen.float_dialog_min_width;
    public static final int float_dialog_max_width = R.dimen.float_dialog_max_width;
    public static final int float_dialog_edge_space = R.dimen.float_dialog_edge_space;
    public static final int float_dialog_shadow_padding = R.dimen.float_dialog_shadow_padding;
    public static final int float_dialog_list_padding = R.dimen.float_dialog_list_padding;
    public static final int float_dialog_corner_radius = R.dimen.float_dialog_corner_radius;
    public static final int default_action_bar_height = R.dimen.default_action_bar_height;
    public static final int float_dialog_relaxed_list_height = R.dimen.float_dialog_relaxed_list_height;
    public static final int menuWidthDefault = R.dimen.menuWidthDefault;
    public static final int menuPaddingTop = R.dimen.menuPaddingTop;
    public static final int menuPaddingEnd = R.dimen.menuPaddingEnd;
    public static final int menuPaddingStart = R.dimen.menuPaddingStart;
    public static final int itemPaddingStart = R.dimen.itemPaddingStart;
    public static final int itemPaddingEnd = R.dimen.itemPaddingEnd;
    public static final int messagePaddingMin = R.dimen.messagePaddingMin;
    public static final int menuPopupOffsetX = R.dimen.menuPopupOffsetX;
    public static final int menuPopupOffsetY = R.dimen.menuPopupOffsetY;
    public static final int subtitleMinHeight = R.dimen.subtitleMinHeight;
    public static final int bottomTabBarTouchPadding = R.dimen.bottomTabBarTouchPadding;
    public static final int bottomTabBarHorizontalPaddingLandscape = R.dimen.bottomTabBarHorizontalPaddingLandscape;
    public static final int bottomTabBarHorizontalPaddingPortrait = R.dimen.bottomTabBarHorizontalPaddingPortrait;
    public static final int barHPaddingHorizontal = R.dimen.barHPaddingHorizontal;
    public static final int barHPaddingVertical = R.dimen.barHPaddingVertical;
    public static final int bottom_bar_item_text_size_no_image = R.dimen.bottom_bar_item_text_size_no_image;
    public static final int bottom_bar_item_text_size = R.dimen.bottom_bar_item_text_size;
}
