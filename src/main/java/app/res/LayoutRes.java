/*
 * Names layout resource ids for inflating dialogs, list and section items, keyboards, menus,
 * preferences, pickers and activities. Each value is copied from R.layout and is meant to be
 * passed to LayoutInflater.inflate or setContentView. Several fields are aliases that hold the
 * same layout id, as noted below.
 */
package app.res;

import com.syteza.contacts.R;

/**
 * The library's layout resources, read under these names; each aliases the generated R.
 */
public final class LayoutRes {
    /**
     * A layout that is removed or renamed in R stops this class from compiling, so broken
     * references show up at build time.
     */
    public static final int defaultDialogLayout = R.layout.default_dialog_layout;
    public static final int defaultItemLayout = R.layout.default_item_layout;
    public static final int defaultInputLayout = R.layout.default_input_layout;
    public static final int defaultMessageLayout = R.layout.default_message_layout;
    public static final int defaultSectionLayout = R.layout.default_section_layout;
    public static final int defaultSectionItemLayout = R.layout.default_section_item_layout;
    public static final int defaultSingleChoiceLayout = R.layout.default_single_choice_layout;
    public static final int defaultMultiChoiceLayout = R.layout.default_multi_choice_layout;
    public static final int defaultRowLayout = R.layout.default_row_layout;
    public static final int defaultIconLayout = R.layout.default_icon_layout;

    /**
     * From here most fields keep the resource's own name. The camelCase ones, such as
     * keyboardViewX, alertLayout and listFragment, map to snake_case file names in R.
     */
    public static final int keyboardViewX = R.layout.keyboard_view_x;
    public static final int zui_numberkeyboard = R.layout.zui_numberkeyboard;
    public static final int slide_view = R.layout.slide_view;
    public static final int alphabetic_hint_circle = R.layout.alphabetic_hint_circle;
    public static final int zui_listviewx_edit_bar = R.layout.zui_listviewx_edit_bar;
    public static final int float_dialog = R.layout.float_dialog;
    public static final int float_dialog_list_item = R.layout.float_dialog_list_item;
    public static final int float_dialog_popup = R.layout.float_dialog_popup;
    public static final int alertLayout = R.layout.alert_layout;
    public static final int alertLayoutAlt = R.layout.alert_layout_alt;
    public static final int listItemLayout = R.layout.list_item_layout;
    public static final int menuItemLayout = R.layout.menu_item_layout;
    public static final int menuTextLayout = R.layout.menu_text_layout;
    public static final int categoryLayout = R.layout.category_layout;
    public static final int password_preference = R.layout.password_preference;
    /**
     * preference, PREFERENCE, PREFERENCE_LIST and preference_summary_bottom all hold the id of
     * preference_row. A check that compares a layout id against any one of them therefore matches
     * all four.
     */
    public static final int preference = R.layout.preference_row;
    public static final int PREFERENCE = R.layout.preference_row;
    public static final int PREFERENCE_LIST = R.layout.preference_row;
    /**
     * PREFERENCE_LIST_WIDGET and preference_widget_arrow are the same layout id.
     */
    public static final int PREFERENCE_LIST_WIDGET = R.layout.preference_widget_arrow;
    public static final int preference_summary_bottom = R.layout.preference_row;
    public static final int preference_summary_right = R.layout.preference_summary_right;
    /**
     * Here the field name differs from the R name: preference_widget_switch reads
     * preference_switch_widget. Further down, preference_category likewise reads
     * preference_category_header.
     */
    public static final int preference_widget_switch = R.layout.preference_switch_widget;
    public static final int preference_widget_arrow = R.layout.preference_widget_arrow;
    public static final int preference_radio_button = R.layout.preference_radio_button;
    public static final int preference_placeholder = R.layout.preference_placeholder;
    public static final int preference_category = R.layout.preference_category_header;
    public static final int PREFERENCE_DIALOG_EDIT_TEXT = R.layout.preference_dialog_edit_text;
    public static final int datePickerDialog = R.layout.date_picker_dialog;
    public static final int unit_picker_dialog = R.layout.unit_picker_dialog;
    public static final int listFragment = R.layout.list_fragment;
    public static final int appcompat_activity = R.layout.appcompat_activity;
    public static final int action_menu_item_layout = R.layout.action_menu_item_layout;
    public static final int bottom_bar_item = R.layout.bottom_bar_item;
    public static final int bottom_bar_item_horizontal = R.layout.bottom_bar_item_horizontal;
    public static final int moreItem = R.layout.more_item;
    public static final int moreMenu = R.layout.more_menu;
    public static final int moreMenuListItem = R.layout.more_menu_list_item;
    public static final int modal_fragment_activity = R.layout.modal_fragment_activity;
}
