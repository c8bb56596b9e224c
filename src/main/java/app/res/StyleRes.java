/*
 * Names style resource ids for dialog and activity themes, window animations, text appearances,
 * menus and widgets, each copied from R.style. All of them are plain ints. Passing one where an
 * attribute or layout id is expected still compiles, but it resolves the wrong resource.
 */
package app.res;

import com.syteza.contacts.R;

/**
 * The library's style resources, read under these names; each aliases the generated R.
 */
public final class StyleRes {
    public static final int baseDialog = R.style.baseDialog;
    public static final int defaultDialogTheme = R.style.defaultDialogTheme;
    public static final int Theme_MessageDialog = R.style.Theme_MessageDialog;
    /**
     * Animation_Center and the six Landscape or Portrait, Few, Some or Many styles are seven
     * separate window animation styles. Nothing in this class chooses between them, so any choice
     * by orientation or item count happens where they are used.
     */
    public static final int Animation_Center = R.style.Animation_Center;
    public static final int Animation_Landscape_FewItems = R.style.Animation_Landscape_FewItems;
    public static final int Animation_Landscape_SomeItems = R.style.Animation_Landscape_SomeItems;
    public static final int Animation_Landscape_ManyItems = R.style.Animation_Landscape_ManyItems;
    public static final int Animation_Portrait_FewItems = R.style.Animation_Portrait_FewItems;
    public static final int Animation_Portrait_SomeItems = R.style.Animation_Portrait_SomeItems;
    public static final int Animation_Portrait_ManyItems = R.style.Animation_Portrait_ManyItems;
    public static final int zui_ProgressBar = R.style.zui_ProgressBar;
    public static final int switchStyle = R.style.switchStyle;
    public static final int floatDialog = R.style.floatDialog;
    /**
     * Four float dialog animation styles, one for each corner named in the field.
     */
    public static final int FloatDialogAnimation_TopLeft = R.style.FloatDialogAnimation_TopLeft;
    public static final int FloatDialogAnimation_TopRight = R.style.FloatDialogAnimation_TopRight;
    public static final int FloatDialogAnimation_BottomLeft = R.style.FloatDialogAnimation_BottomLeft;
    public static final int FloatDialogAnimation_BottomRight = R.style.FloatDialogAnimation_BottomRight;
    public static final int defaultMenuStyle = R.style.defaultMenuStyle;
    public static final int datePickerDialog = R.style.datePickerDialog;
    public static final int unit_picker_dialog = R.style.unit_picker_dialog;
    public static final int appcompat_activity = R.style.appcompat_activity;
    public static final int appcompat_activity_horizontal = R.style.appcompat_activity_horizontal;
    /**
     * toolbarTitleTextAppearance and toolbar_title_text_appearance are two distinct R entries, not
     * aliases, and the same holds for the subtitle pair. Editing one style leaves its look-alike
     * unchanged.
     */
    public static final int toolbarTitleTextAppearance = R.style.toolbarTitleTextAppearance;
    public static final int toolbarSubtitleTextAppearance = R.style.toolbarSubtitleTextAppearance;
    public static final int toolbar_title_text_appearance = R.style.toolbar_title_text_appearance;
    public static final int toolbar_subtitle_text_appearance = R.style.toolbar_subtitle_text_appearance;
    public static final int floatMenuDialogTheme = R.style.floatMenuDialogTheme;
    public static final int defaultStyle = R.style.defaultStyle;
    public static final int menuPopupStyle = R.style.menuPopupStyle;
    public static final int Widget_BottomBarItem = R.style.Widget_BottomBarItem;
    public static final int modal_activity = R.style.modal_activity;
    public static final int modal_activity_horizontal = R.style.modal_activity_horizontal;
    public static final int modal_window_animation = R.style.modal_window_animation;
}
