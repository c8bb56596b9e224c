package app.res;

import com.syteza.contacts.R;

/**
 * The library's layout resources, read under these names; each aliases the generated R.
 */
public final class LayoutRes {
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
    public static final int defaultDialogTheme = R.style.defaultDialogTheme;
    public static final int datePickerDialog = R.layout.date_picker_dialog;
    public static final int unit_picker_dialog = R.layout.unit_picker_dialog;
    public static final int listFragment = R.layout.list_fragment;
}
