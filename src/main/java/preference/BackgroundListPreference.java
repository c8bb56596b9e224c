/*
 * A ListPreference whose row can take a drawable set from code, sharing row setup with the other
 * preference rows through a PreferenceHelper. The constructors pass their style arguments to the
 * helper. onCreateView saves the layout's background in the view's tag and lets the helper pad the
 * row and track its line count. onBindView paints either the stored drawable or that saved
 * background.
 */
package preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import zui.util.PreferenceHelper;

public class BackgroundListPreference extends ListPreference {
    /**
     * Initialized only once the super constructor has returned, so the helper exists when each
     * constructor body calls readAttributes. Its callback makes the list rebind this row.
     */
    private PreferenceHelper helper = new PreferenceHelper(() -> notifyChanged());

    private View view;
    /**
     * Null means the row falls back to the background kept in its tag.
     */
    private Drawable background;

    /**
     * A null drawable is stored but leaves the current view background unchanged.
     */
    public void setBackground(Drawable drawable) {
        this.background = drawable;
        if (view != null && drawable != null) {
            view.setBackground(drawable);
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        helper.onViewAttached(view);
        // Applies the stored background to the view bound, which the list may have created for
        // another row, so a background set before that view existed takes effect at bind.
        this.view = view;
        if (background != null && this.view != null) {
            this.view.setBackground(background);
        } else {
            view.setBackground((Drawable) view.getTag());
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        view = super.onCreateView(parent);
        // The layout's own background, given back when a row without a card binds this view.
        view.setTag(view.getBackground());
        helper.observeLineCount(view);
        helper.applyPadding(view);
        return view;
    }

    public BackgroundListPreference(Context context) {
        super(context);
        // No attribute set here: the helper gets null attrs and zero styles, just as the
        // superclass did.
        helper.readAttributes(context, null, 0, 0);
    }

    public BackgroundListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper.readAttributes(context, attrs, 0, 0);
    }

    public BackgroundListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper.readAttributes(context, attrs, defStyleAttr, 0);
    }

    public BackgroundListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        helper.readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }
}
