/*
 * Wraps the platform preference row so it can carry a background drawable, such as the position
 * backgrounds a category in this package assigns, plus padding overrides that a PreferenceHelper
 * reads from styled attributes. onCreateView parks the layout's own background in the view tag and
 * applies the padding. onBindView then puts either the assigned background or that parked one on
 * the bound view. The helper's refresh callback calls notifyChanged so the hosting list rebinds
 * the row.
 */
package zui.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import zui.util.PreferenceHelper;

public class Preference extends android.preference.Preference {

    /**
     * Each row owns its helper; a refresh request from it becomes notifyChanged, which makes the
     * list rebind this row.
     */
    private PreferenceHelper helper = new PreferenceHelper(new PreferenceHelper.RefreshListener() {

        @Override
        public void refreshSelf() {
            notifyChanged();
        }

    });

    /**
     * Last view created or bound; setBackground writes to it at once when it is present.
     */
    private View view;

    private Drawable background;

    public Preference(Context context) {
        super(context);

        helper.readAttributes(context, null, 0, 0);
    }

    public Preference(Context context, AttributeSet attrs) {
        super(context, attrs);

        helper.readAttributes(context, attrs, 0, 0);
    }

    public Preference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        helper.readAttributes(context, attrs, defStyleAttr, 0);
    }

    public Preference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        helper.readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A null value is still stored, so later binds restore the layout background, but the view
     * currently held keeps what it shows until the next bind.
     */
    public void setBackground(Drawable background) {
        this.background = background;

        if (view != null) {
            if (background != null) {
                view.setBackground(background);
            }
        }
    }

    /**
     * Applies the stored background to the view passed in, which the list may have created for
     * another row, and keeps that view for setBackground.
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        this.view = view;

        if (background != null) {
            if (this.view != null) {
                this.view.setBackground(background);
            }
        } else {
            view.setBackground((Drawable) view.getTag());
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        view = super.onCreateView(parent);
        // The layout's own background, given back when a row without a card binds this view.
        view.setTag(view.getBackground());

        helper.applyPadding(view);

        return view;
    }

}
