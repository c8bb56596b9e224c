package res;

import com.syteza.contacts.R;

/**
 * The app's string resources, read under these names; each aliases the generated R.
 */
public final class StringRes {
    public static final int datePickerTitle = R.string.datePickerTitle;
}
