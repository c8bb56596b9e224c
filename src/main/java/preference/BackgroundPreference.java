/*
 * Keeps a drawable set from code on its row and passes the row view to a PreferenceHelper, which
 * reads the style attributes, pads the row, watches its line count and draws the pressed
 * highlight. Unlike the dialog-based rows, it saves no copy of the layout's background. Binding
 * without a drawable therefore leaves whatever background the view already has.
 */
package preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import zui.util.PreferenceHelper;

/**
 * Plain row for a list driven by keys: the activity hands it the key events while it is the
 * selected item, and it shows its highlight while an activation key is held down.
 */
public class BackgroundPreference extends Preference {
    /**
     * Field initializers run after the super constructor returns, so the helper is ready when each
     * constructor body calls readAttributes. Its callback asks the list to rebind this row.
     */
    private PreferenceHelper helper = new PreferenceHelper(() -> notifyChanged());

    /**
     * The last view created or bound. handleKeyEvent and setBackground act on it, and it stays
     * null until the list first asks for a row.
     */
    private View view;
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
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        view = super.onCreateView(parent);
        helper.observeLineCount(view);
        helper.applyPadding(view);
        return view;
    }

    public BackgroundPreference(Context context) {
        super(context);
        helper.readAttributes(context, null, 0, 0);
    }

    public BackgroundPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper.readAttributes(context, attrs, 0, 0);
    }

    public BackgroundPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper.readAttributes(context, attrs, defStyleAttr, 0);
    }

    public BackgroundPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        helper.readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * DPAD center, space and enter show the highlight on press and restore the row on release.
     */
    public void handleKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_ENTER:
                // Pressed is true only for ACTION_DOWN, so ACTION_UP or any other action clears
                // the highlight. Keys other than these three fall through the switch and are
                // ignored.
                helper.setHighlight(view, event.getAction() == KeyEvent.ACTION_DOWN, false);
                break;
        }
    }
}
