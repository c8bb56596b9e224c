/*
 * Reads one boolean from the context's theme, falling back to the caller's default.
 */
package app.ui.style;

import android.content.Context;
import android.util.TypedValue;

public class BoolAttrReader {
    /**
     * The boolean the context's theme holds for attrId, or defaultValue when the theme leaves it
     * unset or holds no boolean there.
     */
    public static boolean resolveBoolean(Context context, int attrId, boolean defaultValue) {
        TypedValue value = new TypedValue();
        // The true argument makes resolveAttribute follow references, so an attribute that points
        // at a bool resource still ends as TYPE_INT_BOOLEAN and is accepted.
        if (context.getTheme().resolveAttribute(attrId, value, true)
                && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return defaultValue;
    }
}
