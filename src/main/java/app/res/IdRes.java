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
    public static final int contentPanel = R.id.contentPanel;
    public static final int contentContainer = R.id.contentContainer;
    public static final int messageScroll = R.id.messageScroll;
}
