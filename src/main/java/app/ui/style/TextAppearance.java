/*
 * Adds no behaviour to the platform's TextAppearanceSpan and only gives it this class's name; the
 * style's attributes are read once, in the constructor.
 */
package app.ui.style;

import android.content.Context;
import android.text.style.TextAppearanceSpan;

/**
 * The text size, colours, typeface and style of a TextAppearance style resource, read by the
 * platform's TextAppearanceSpan.
 */
public class TextAppearance extends TextAppearanceSpan {
    public TextAppearance(Context context, int styleResId) {
        super(context, styleResId);
    }
}
