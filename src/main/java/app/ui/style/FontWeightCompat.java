/*
 * Applies the system's font-weight adjustment to a typeface on API 31 and up, returning null when
 * there is nothing to change.
 */
package app.ui.style;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.fonts.FontStyle;
import android.os.Build;

import androidx.core.math.MathUtils;

public class FontWeightCompat {
    public static Typeface applyFontWeight(Context context, Typeface typeface) {
        return adjustTypefaceWeight(context.getResources().getConfiguration(), typeface);
    }

    public static Typeface adjustTypefaceWeight(Configuration configuration, Typeface typeface) {
        // Null is returned below API 31, for an undefined or zero adjustment, or for a null
        // typeface, so callers must keep their original typeface in those cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && configuration.fontWeightAdjustment != Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED && configuration.fontWeightAdjustment != 0 && typeface != null) {
            // The weight is clamped to the FontStyle range, 1 to 1000. For example, 400 plus an
            // adjustment of 300 gives 700, and 900 plus 300 is capped at 1000. Italic is kept.
            return Typeface.create(typeface, MathUtils.clamp(typeface.getWeight() + configuration.fontWeightAdjustment, FontStyle.FONT_WEIGHT_MIN, FontStyle.FONT_WEIGHT_MAX), typeface.isItalic());
        }
        return null;
    }
}
