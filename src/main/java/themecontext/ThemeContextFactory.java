/*
 * Reads a single attribute, android:theme, from a view's attributes and styles, and turns it into
 * a context that carries that theme.
 */
package themecontext;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public class ThemeContextFactory {
    private static final int[] THEME_ATTRS = {android.R.attr.theme};

    /**
     * Wraps the context in the theme overlay that the view's attributes or default style name with
     * android:theme; without one the context comes back unchanged.
     */
    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, THEME_ATTRS, defStyleAttr, defStyleRes);
        // Index 0 is android:theme, the only attribute requested; a value of 0 means no theme was
        // given.
        int themeResId = a.getResourceId(0, 0);
        // Recycled before returning, as every obtained TypedArray must be.
        a.recycle();
        return themeResId == 0 ? context : new ContextThemeWrapper(context, themeResId);
    }
}
