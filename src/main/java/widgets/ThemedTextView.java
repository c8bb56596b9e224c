/*
 * Extends the AppCompat text view so that the line height declared in a text appearance style is
 * applied to the view, controlled by a theme boolean that defaults to on. At construction the
 * view's own attributes are checked first: an explicit line height there wins, otherwise the
 * referenced text appearance supplies one. Later setTextAppearance calls apply the new
 * appearance's line height after the superclass has set the rest.
 */
package widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import attrs.TextViewAttrs;
import attrs.ThemeAttrs;
import app.ui.style.AppearanceUtils;
import app.ui.style.BoolAttrReader;
import themecontext.ThemeContextFactory;

public class ThemedTextView extends AppCompatTextView {

    public ThemedTextView(Context context, AttributeSet attrs) {
        // Falls back to the platform textViewStyle theme attribute as the default style.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ThemedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(ThemeContextFactory.wrap(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);
        applyTextAppearance(attrs, defStyleAttr, 0);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // Unlike construction, this path doesn't check for a line height set directly on the view,
        // so an appearance that declares one replaces it.
        if (isLineHeightEnabled(context)) {
            applyLineHeight(context.getTheme(), resId);
        }
    }

    private void applyTextAppearance(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = getContext();
        if (!isLineHeightEnabled(context)) {
            return;
        }
        Resources.Theme theme = context.getTheme();
        if (!hasLineHeightOverride(context, theme, attrs, defStyleAttr, defStyleRes)) {
            int textAppearanceResId = readResourceId(theme, attrs, defStyleAttr, defStyleRes);
            // readResourceId yields -1 when no textAppearance is set, in which case nothing
            // changes.
            if (textAppearanceResId != -1) {
                applyLineHeight(theme, textAppearanceResId);
            }
        }
    }

    private void applyLineHeight(Resources.Theme theme, int textAppearanceResId) {
        TypedArray typedArray = theme.obtainStyledAttributes(textAppearanceResId, TextViewAttrs.appearance);
        int lineHeight = getFirstAttrValue(getContext(), typedArray, TextViewAttrs.appearanceLineHeightPrimary, TextViewAttrs.appearanceLineHeightSecondary);
        // The array is recycled before setLineHeight; -1 means neither index held a dimension,
        // leaving the current line height.
        typedArray.recycle();
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    private static boolean isLineHeightEnabled(Context context) {
        return BoolAttrReader.resolveBoolean(context, ThemeAttrs.lineHeightEnabled, true);
    }

    private static boolean hasLineHeightOverride(Context context, Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, TextViewAttrs.textView, defStyleAttr, defStyleRes);
        int lineHeight = getFirstAttrValue(context, typedArray, TextViewAttrs.textViewLineHeightPrimary, TextViewAttrs.textViewLineHeightSecondary);
        typedArray.recycle();
        return lineHeight != -1;
    }

    private static int readResourceId(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, TextViewAttrs.textView, defStyleAttr, defStyleRes);
        int resourceId = typedArray.getResourceId(TextViewAttrs.textViewTextAppearance, -1);
        typedArray.recycle();
        return resourceId;
    }

    // Returns the first non-negative dimension found at the given indices, or -1.
    private static int getFirstAttrValue(Context context, TypedArray typedArray, int... attrIndices) {
        int value = -1;
        // Stops at the first non-negative value: if the primary index is absent (-1) and the
        // secondary resolves to 24, the result is 24.
        for (int i = 0; i < attrIndices.length && value < 0; i++) {
            value = AppearanceUtils.getDimensionPixelSize(context, typedArray, attrIndices[i], -1);
        }
        return value;
    }
}
