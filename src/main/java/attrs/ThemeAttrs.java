/*
 * Names one theme attribute id, lineHeightEnabled, copied from R.attr; its value is found by
 * resolving it through a theme.
 */
package attrs;

import com.syteza.contacts.R;

/**
 * Theme attributes read by the library's widgets; each aliases the generated R.
 */
public final class ThemeAttrs {
    public static final int lineHeightEnabled = R.attr.lineHeightEnabled;
}
