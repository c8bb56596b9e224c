/*
 * Exposes view ids under the names the library's code refers to, each field holding the value of
 * the matching entry in the app's generated R.id. The fields are static finals set when the class
 * initializes, so reading one and reading the R entry give the same int. Nothing here checks that
 * a view with that id exists in any particular layout.
 */
package app.res;

import com.syteza.contacts.R;

/**
 * The library's view id resources, read under these names; each aliases the generated R.
 */
public final class IdRes {
    /**
     * Each value is read from R, so if an R entry is renamed or removed, this class fails to
     * compile instead of a view lookup failing at run time.
     */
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

    /**
     * From here on the field names copy the R names unchanged, snake_case ones included. The one
     * exception is bottomBarItemInner at the end.
     */
    public static final int keyboardViewRootLayout = R.id.keyboardViewRootLayout;
    public static final int keyboardViewTopLayout = R.id.keyboardViewTopLayout;
    public static final int keyboardViewContentLayout = R.id.keyboardViewContentLayout;
    public static final int keyboardViewBottomLayout = R.id.keyboardViewBottomLayout;
    public static final int imageViewPucker = R.id.imageViewPucker;
    public static final int numberKeyboardView = R.id.numberKeyboardView;
    public static final int normalKeyboardView = R.id.normalKeyboardView;
    /**
     * num_zero through num_nine, num_delete and num_done are eleven separate ids. Nothing here
     * makes the ten digit ids consecutive, so code that maps an id to a digit has to compare
     * against each one.
     */
    public static final int num_zero = R.id.num_zero;
    public static final int num_one = R.id.num_one;
    public static final int num_two = R.id.num_two;
    public static final int num_three = R.id.num_three;
    public static final int num_four = R.id.num_four;
    public static final int num_five = R.id.num_five;
    public static final int num_six = R.id.num_six;
    public static final int num_seven = R.id.num_seven;
    public static final int num_eight = R.id.num_eight;
    public static final int num_nine = R.id.num_nine;
    public static final int num_delete = R.id.num_delete;
    public static final int num_done = R.id.num_done;
    public static final int view_content = R.id.view_content;
    public static final int divider = R.id.divider;
    public static final int slide_text = R.id.slide_text;
    public static final int check_box = R.id.check_box;
    public static final int space = R.id.space;
    public static final int down_space = R.id.down_space;
    public static final int action_mode_bar = R.id.action_mode_bar;
    public static final int action_mode_cancel = R.id.action_mode_cancel;
    public static final int action_mode_select_all = R.id.action_mode_select_all;
    public static final int action_mode_title = R.id.action_mode_title;
    public static final int action_mode_divider = R.id.action_mode_divider;
    public static final int contentPanel = R.id.contentPanel;
    public static final int contentContainer = R.id.contentContainer;
    public static final int messageScroll = R.id.messageScroll;
    public static final int password_edit = R.id.password_edit;
    public static final int categoryDivider = R.id.categoryDivider;
    public static final int year = R.id.year;
    public static final int month = R.id.month;
    public static final int day = R.id.day;
    public static final int title = R.id.title;
    public static final int unit_value1 = R.id.unit_value1;
    public static final int unit_value2 = R.id.unit_value2;
    public static final int unit_name1 = R.id.unit_name1;
    public static final int unit_name2 = R.id.unit_name2;
    public static final int content = R.id.content;
    public static final int toolbar = R.id.toolbar;
    public static final int bottom_bar_item_image = R.id.bottom_bar_item_image;
    public static final int bottom_bar_item_text = R.id.bottom_bar_item_text;
    public static final int bottom_bar_item_container = R.id.bottom_bar_item_container;
    /**
     * bottomBarItemInner holds the same int as bottom_bar_item_container, so a lookup by either
     * name finds the same view, and the two names cannot tell two views apart.
     */
    public static final int bottomBarItemInner = R.id.bottom_bar_item_container;
}
