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
}
