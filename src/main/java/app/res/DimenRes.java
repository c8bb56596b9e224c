package app.res;

import com.syteza.contacts.R;

/**
 * The library's dimension resources, read under these names; each aliases the generated R.
 */
public final class DimenRes {

    public static final int keyboardViewBottomHeight = R.dimen.keyboardViewBottomHeight;
    public static final int keyboardViewRootMarginEnd = R.dimen.keyboardViewRootMarginEnd;
    public static final int keyboardViewRootMarginBottom = R.dimen.keyboardViewRootMarginBottom;
    public static final int dimenKeyTextSize = R.dimen.dimenKeyTextSize;
    public static final int dimenKeyRadiusCorner = R.dimen.dimenKeyRadiusCorner;
    public static final int dimenKeyDefaultGap = R.dimen.dimenKeyDefaultGap;
    public static final int dimenSideInsetFirst = R.dimen.dimenSideInsetFirst;
    public static final int dimenSideInsetSecond = R.dimen.dimenSideInsetSecond;
}
