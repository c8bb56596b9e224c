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
}
