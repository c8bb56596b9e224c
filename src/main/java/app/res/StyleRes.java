package app.res;

import com.syteza.contacts.R;

/**
 * The library's style resources, read under these names; each aliases the generated R.
 */
public final class StyleRes {
    public static final int baseDialog = R.style.baseDialog;
    public static final int Theme_MessageDialog = R.style.Theme_MessageDialog;
    public static final int Animation_Center = R.style.Animation_Center;
    public static final int Animation_Landscape_FewItems = R.style.Animation_Landscape_FewItems;
    public static final int Animation_Landscape_SomeItems = R.style.Animation_Landscape_SomeItems;
    public static final int Animation_Landscape_ManyItems = R.style.Animation_Landscape_ManyItems;
    public static final int Animation_Portrait_FewItems = R.style.Animation_Portrait_FewItems;
    public static final int Animation_Portrait_SomeItems = R.style.Animation_Portrait_SomeItems;
    public static final int Animation_Portrait_ManyItems = R.style.Animation_Portrait_ManyItems;
    public static final int datePickerDialog = R.style.datePickerDialog;
    public static final int unit_picker_dialog = R.style.unit_picker_dialog;
}
