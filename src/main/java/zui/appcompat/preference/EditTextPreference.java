/*
 * An edit-text preference row that uses the library layout, reads extra attributes into a
 * PreferenceHelper, and can be restyled after binding. Each constructor runs init after super,
 * when the helper field is already set. onBindViewHolder keeps the bound row in mRootView and
 * applies padding and any stored background to it. setBackGround, setActivated and
 * setPreferencePadding then act on that row or on the helper.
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

public class EditTextPreference extends androidx.preference.EditTextPreference {

    private View mRootView;

    /**
     * refreshSelf lets the helper trigger notifyChanged, which makes the list bind this row again.
     */
    private PreferenceHelper mHelper = new PreferenceHelper(
            new PreferenceHelper.RefreshListener() {
                @Override
                public void refreshSelf() {
                    EditTextPreference.this.notifyChanged();
                }
            }
    );

    public EditTextPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The shorter constructors call this with 0 for each style argument they do not receive.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setLayoutResource(LayoutRes.PREFERENCE);
        mHelper.readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Drop the icon's end margin while the icon is not shown
        View iconView = holder.findViewById(android.R.id.icon);
        if (iconView != null && iconView.getVisibility() != View.VISIBLE) {
            // The cast assumes the icon sits inside a LinearLayout; any other parent throws
            // ClassCastException.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            lp.setMarginEnd(0);
            iconView.setLayoutParams(lp);
        }
        mRootView = holder.itemView;
        // setBackGround and setActivated write to this row later, so the list must not hand it to
        // another preference.
        holder.setIsRecyclable(false);
        mHelper.applyPadding(mRootView);
        // A background stored by setBackGround before this bind is put back here on every bind.
        if (mBgDrawable != null && mRootView != null) {
            mRootView.setBackground(mBgDrawable);
        }
    }

    public void setActivated(boolean activated) {
        boolean isCardStyle = false;
        // Card style is used only when the direct parent is a PreferenceCategory from this
        // package; with no parent yet it stays false.
        if (getParent() instanceof PreferenceCategory) {
            PreferenceCategory category = (PreferenceCategory) getParent();
            isCardStyle = category.isCardStyle();
        }
        // Before the first bind mRootView is still null, and that null is what the helper
        // receives.
        mHelper.setHighlight(mRootView, activated, isCardStyle);
    }

    private Drawable mBgDrawable;

    public void setBackGround(Drawable d) {
        // This is stored even when the row is not bound yet; null is stored too, but it does not
        // clear an existing background.
        mBgDrawable = d;
        if (mRootView != null && mBgDrawable != null) {
            mRootView.setBackground(mBgDrawable);
        }
    }

    public EditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public EditTextPreference(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    /**
     * The values go to the same helper whose applyPadding runs in onBindViewHolder.
     */
    public void setPreferencePadding(int paddingStart, int paddingEnd) {
        mHelper.setPaddingOverride(paddingStart, paddingEnd);
    }
}
