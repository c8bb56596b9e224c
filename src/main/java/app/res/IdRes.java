package app.res;

import com.syteza.contacts.R;

/**
 * The library's view id resources, read under these names; each aliases the generated R.
 */
public final class IdRes {
    public static final int contentId = R.id.contentId;
    public static final int iconId = R.id.iconId;
    public static final int iconMessageId = R.id.iconMessageId;
    public static final int listContainerId = R.id.listContainerId;
    public static final int scrollViewId = R.id.scrollViewId;
    public static final int sectionDividerId = R.id.sectionDividerId;
    public static final int sectionRowsId = R.id.sectionRowsId;
    public static final int sectionTitleId = R.id.sectionTitleId;
    public static final int textId = R.id.textId;
    public static final int titleId = R.id.titleId;
    public static final int titleTemplate = R.id.titleTemplate;
    public static final int buttonPanelDivider = R.id.buttonPanelDivider;
    public static final int year = R.id.year;
    public static final int month = R.id.month;
    public static final int day = R.id.day;
    public static final int title = R.id.title;
    public static final int unit_value1 = R.id.unit_value1;
    public static final int unit_value2 = R.id.unit_value2;
    public static final int unit_name1 = R.id.unit_name1;
    public static final int unit_name2 = R.id.unit_name2;
}
