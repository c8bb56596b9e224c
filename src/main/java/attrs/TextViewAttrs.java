/*
 * Names styleable arrays and their attribute indices, each copied from R.styleable. Each int index
 * is a position inside the array declared just before it.
 */
package attrs;

import com.syteza.contacts.R;

/**
 * The styleables ThemedTextView reads from a text appearance and from the view; each aliases the
 * generated R.
 */
public final class TextViewAttrs {
    public static final int[] appearance = R.styleable.ThemedTextAppearance;
    /**
     * Primary is the android:lineHeight attribute and secondary is the app's own lineHeight. Both
     * are indices into the appearance array.
     */
    public static final int appearanceLineHeightPrimary = R.styleable.ThemedTextAppearance_android_lineHeight;
    public static final int appearanceLineHeightSecondary = R.styleable.ThemedTextAppearance_lineHeight;
    public static final int[] textView = R.styleable.ThemedTextView;
    public static final int textViewLineHeightPrimary = R.styleable.ThemedTextView_android_lineHeight;
    public static final int textViewLineHeightSecondary = R.styleable.ThemedTextView_lineHeight;
    public static final int textViewTextAppearance = R.styleable.ThemedTextView_android_textAppearance;
}
