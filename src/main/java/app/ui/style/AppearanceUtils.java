/*
 * Reads styled attributes for colors, dimensions, drawables and text appearances, preferring a
 * resource-ID lookup through AppCompatResources and falling back to the typed array's own reader.
 * It also tests the configured font scale against fixed thresholds.
 */
package app.ui.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.widget.TintTypedArray;

import androidx.appcompat.content.res.AppCompatResources;

public class AppearanceUtils {
    /**
     * When the attribute names a resource, AppCompatResources loads it. An inline color (resource
     * id 0), a missing attribute or a null compat result falls back to the array's own
     * getColorStateList.
     */
    public static ColorStateList getColorStateListCompat(Context context, TintTypedArray styledAttrs, int idx) {
        int resourceId;
        if (styledAttrs.hasValue(idx) && (resourceId = styledAttrs.getResourceId(idx, 0)) != 0) {
            ColorStateList csl = AppCompatResources.getColorStateList(context, resourceId);
            if (csl != null) {
                return csl;
            }
        }
        return styledAttrs.getColorStateList(idx);
    }

    /**
     * Same resolution as the TintTypedArray variant, but for a plain TypedArray.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray styledAttrs, int idx) {
        int resourceId;
        if (styledAttrs.hasValue(idx) && (resourceId = styledAttrs.getResourceId(idx, 0)) != 0) {
            ColorStateList csl = AppCompatResources.getColorStateList(context, resourceId);
            if (csl != null) {
                return csl;
            }
        }
        return styledAttrs.getColorStateList(idx);
    }

    public static int getDimensionPixelSize(Context context, TypedArray styledAttrs, int idx, int defaultSize) {
        TypedValue typedValue = new TypedValue();
        // type 2 is an attribute reference, resolved through the theme
        if (!styledAttrs.getValue(idx, typedValue) || typedValue.type != TypedValue.TYPE_ATTRIBUTE) {
            return styledAttrs.getDimensionPixelSize(idx, defaultSize);
        }
        // For an attribute reference, data holds the referenced attribute ID, which the current
        // theme then resolves.
        int attr = typedValue.data;
        Resources.Theme theme = context.getTheme();
        TypedArray tmpStyle = theme.obtainStyledAttributes(new int[]{attr});
        int dimensionPixelSize = tmpStyle.getDimensionPixelSize(0, defaultSize);
        // The temporary array must be recycled after the value is read.
        tmpStyle.recycle();
        return dimensionPixelSize;
    }

    /**
     * Prefers the AppCompat drawable loader for resource IDs and falls back to the array's own
     * getDrawable.
     */
    public static Drawable getDrawable(Context context, TypedArray styledAttrs, int idx) {
        int resourceId;
        if (styledAttrs.hasValue(idx) && (resourceId = styledAttrs.getResourceId(idx, 0)) != 0) {
            Drawable dr = AppCompatResources.getDrawable(context, resourceId);
            if (dr != null) {
                return dr;
            }
        }
        return styledAttrs.getDrawable(idx);
    }

    /**
     * Returns null when the attribute is unset or not a resource reference, so callers must handle
     * a missing appearance.
     */
    public static TextAppearance getTextAppearance(Context context, TypedArray styledAttrs, int idx) {
        int resourceId;
        if (styledAttrs.hasValue(idx) && (resourceId = styledAttrs.getResourceId(idx, 0)) != 0) {
            return new TextAppearance(context, resourceId);
        }
        return null;
    }

    public static boolean isLargeFontScale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // For example, a scale of 1.3 counts as large, and 1.15 does not.
        return configuration.fontScale >= 1.3f;
    }

    public static boolean isExtraLargeFontScale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.fontScale >= 2.0f;
    }

    /**
     * Returns the index itself if that attribute is set, or else the fallback. For example,
     * getValidIndex(ta, 5, 2) gives 2 when attribute 5 is absent.
     */
    static int getValidIndex(TypedArray ta, int index, int fallback) {
        return ta.hasValue(index) ? index : fallback;
    }
}
