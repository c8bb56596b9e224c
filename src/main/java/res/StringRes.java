/*
 * Names seven string resource ids in this package. Each field holds the same int as its R field.
 */
package res;

import com.syteza.contacts.R;

/**
 * The app's string resources, read under these names; each aliases the generated R.
 */
public final class StringRes {

    /**
     * These are ids only; reading the text still needs a Context, as in
     * context.getText(StringRes.zui_common_delete).
     */
    public static final int zui_common_delete = R.string.zui_common_delete;
    public static final int action_mode_select_all = R.string.action_mode_select_all;
    public static final int action_mode_unselect_all = R.string.action_mode_unselect_all;
    public static final int zui_listviewx_edit_screen_selected = R.string.zui_listviewx_edit_screen_selected;
    public static final int zui_listviewx_edit_screen_selected_one = R.string.zui_listviewx_edit_screen_selected_one;
    public static final int zui_listviewx_edit_screen_select_items = R.string.zui_listviewx_edit_screen_select_items;
    public static final int datePickerTitle = R.string.datePickerTitle;
}
