/*
 * A general preference row that applies padding read by a PreferenceHelper, an optional highlight
 * and a stored background to its bound row view. Each constructor calls init, which sets the
 * layout and has the helper read its attributes. onBindViewHolder records the row view in
 * mRootView, which setActivated and setBackGround later write to. Before the first bind mRootView
 * is null, so setBackGround then only stores the drawable.
 */
package zui.appcompat.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.preference.PreferenceViewHolder;

import app.res.LayoutRes;

import zui.util.PreferenceHelper;

public class Preference extends androidx.preference.Preference {


    /**
     * When the helper asks for a refresh, notifyChanged makes the list rebind this row, and that
     * bind runs applyPadding again.
     */
    private PreferenceHelper mHelper = new PreferenceHelper(new PreferenceHelper.RefreshListener() {
        @Override
        public void refreshSelf() {
            notifyChanged();
        }
    });
    private View mRootView;
    private Drawable mBgDrawable;

    public Preference(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    public Preference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public Preference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public Preference(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    private void init(Context context,
            AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setLayoutResource(LayoutRes.preference);
        mHelper.readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        final View iconView = holder.findViewById(android.R.id.icon);
        // INVISIBLE and GONE icons both count as hidden, and their end margin is zeroed so no gap
        // is left before the text. The cast requires the icon's layout params to be LinearLayout
        // params.
        if (iconView != null && iconView.getVisibility() != View.VISIBLE) {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) iconView.getLayoutParams();
            layoutParams.setMarginEnd(0);
            iconView.setLayoutParams(layoutParams);
        }

        mRootView = holder.itemView;
        // setBackGround and setActivated write to this row later, so the list must not hand it to
        // another preference.
        holder.setIsRecyclable(false);
        mHelper.applyPadding(mRootView);
        // The stored background is reapplied on every bind, so a drawable set before binding, or a
        // row view made anew after a scroll, still shows it.
        if (mBgDrawable != null && mRootView != null) {
            mRootView.setBackground(mBgDrawable);
        }

    }

    public void setActivated(boolean activated) {
        // Card style applies only when the direct parent is this package's PreferenceCategory with
        // card style on. Any other parent type, or no parent, gives false.
        boolean cardStyle =
                getParent() instanceof PreferenceCategory
                        && ((PreferenceCategory) getParent()).isCardStyle();
        mHelper.setHighlight(mRootView, activated, cardStyle);
    }

    public void setPreferencePadding(int paddingStart, int paddingEnd) {
        // The values go to the helper, and applyPadding runs on every bind.
        mHelper.setPaddingOverride(paddingStart, paddingEnd);
    }

    public void setBackGround(Drawable bgDrawable) {
        // The drawable is stored even with no row yet. A null argument clears the stored drawable,
        // but the row's current background is left as it is.
        this.mBgDrawable = bgDrawable;
        if (mRootView != null && bgDrawable != null) {
            mRootView.setBackground(bgDrawable);
        }
    }
}
