/*
 * Names two string resource ids copied from R.string; the text itself is read through
 * Context.getString.
 */
package app.res;

import com.syteza.contacts.R;

/**
 * The library's string resources, read under these names; each aliases the generated R.
 */
public final class StringRes {
    public static final int defaultLabelSeparator = R.string.defaultLabelSeparator;
    public static final int overflowButtonDescription = R.string.overflowButtonDescription;
}
