/*
 * Gives attribute resource ids fixed Java names for the rest of the code to look up; each field
 * holds the id the resource build assigned, and it stops compiling if that attribute is renamed or
 * dropped.
 */
package app.res;

import com.syteza.contacts.R;

/**
 * The library's attribute resources, read under these names; each aliases the generated R.
 */
public final class AttrRes {
    public static final int dialogTheme = R.attr.dialogTheme;
    public static final int alertDialogStyle = R.attr.alertDialogStyle;
    public static final int messageDialogStyle = R.attr.messageDialogStyle;
    public static final int themeFlag = R.attr.themeFlag;
    public static final int preferenceCategoryStyle = R.attr.preferenceCategoryStyle;
    public static final int alphabeticIndexBarStyle = R.attr.alphabeticIndexBarStyle;
    public static final int floatDialogStyle = R.attr.floatDialogStyle;
    public static final int floatDialogTheme = R.attr.floatDialogTheme;
    public static final int datePickerDialogTheme = R.attr.datePickerDialogTheme;
    public static final int datePickerLayout = R.attr.datePickerLayout;
    /**
     * Kept in the attribute's own snake-case spelling, unlike the camel-case fields around it.
     */
    public static final int unit_picker_dialog_theme = R.attr.unit_picker_dialog_theme;
    public static final int seekBarStyle = R.attr.seekBarStyle;
    public static final int toolbarStyle = R.attr.toolbarStyle;
    public static final int bottomTabBarStyle = R.attr.bottomTabBarStyle;
    public static final int bottomToolBarStyle = R.attr.bottomToolBarStyle;
}
