/*
 * A preference category that reads card style, its layout and selectability from styled
 * attributes, and shows its header as title, summary or bare divider. In card style on a pad
 * device, it also gives each child a background matching its place in the card. updateContent
 * picks a single, top, middle or bottom drawable for each child on attach and passes it through
 * setPreferenceBackground. Binding stores the row view that setActivated later highlights, and
 * padding comes from a PreferenceHelper as in Preference.
 */
package zui.appcompat.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import app.res.AttrRes;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StyleableIds;

import zui.util.PreferenceHelper;
import zui.util.SystemUtils;

public class PreferenceCategory extends androidx.preference.PreferenceCategory {
    /**
     * Set only in the constructor, so card style cannot change after creation.
     */
    private boolean mIsCardStyle;
    private View mRootView;
    private Context mContext;
    /**
     * Kept matching the layout last set, through the setLayoutResource override.
     */
    private int mLayoutId;
    private PreferenceHelper mHelper = new PreferenceHelper(new PreferenceHelper.RefreshListener() {
        @Override
        public void refreshSelf() {
            notifyChanged();
        }
    });

    public PreferenceCategory(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        // Card style defaults to false, the layout to the category layout, and selectable to
        // false.
        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.styleablePreferenceCategory,
                defStyleAttr, defStyleRes);
        mIsCardStyle = a.getBoolean(StyleableIds.styleableCardStyle, false);
        mLayoutId = a.getResourceId(StyleableIds.styleableLayoutId, LayoutRes.preference_category);
        setSelectable(a.getBoolean(StyleableIds.styleableSelectable, false));
        a.recycle();

        // Going through the override stores the value back into mLayoutId.
        setLayoutResource(mLayoutId);
        mHelper.readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void setPreferenceBackground(androidx.preference.Preference p, Drawable bgDrawable) {
        // The target method is chosen by the child's runtime class. A null child, or one of any
        // other type, gets no background.
        if (p instanceof Preference) {
            ((Preference) p).setBackGround(bgDrawable);
        } else if (p instanceof PreferenceWithArrow) {
            ((PreferenceWithArrow) p).setBackGround(bgDrawable);
        } else if (p instanceof SwitchPreference) {
            ((SwitchPreference) p).setBackGround(bgDrawable);
        } else if (p instanceof CheckBoxPreference) {
            ((CheckBoxPreference) p).setBackGround(bgDrawable);
        } else if (p instanceof RadioButtonPreference) {
            ((RadioButtonPreference) p).setBackGround(bgDrawable);
        } else if (p instanceof EditTextPreference) {
            ((EditTextPreference) p).setBackGround(bgDrawable);
        } else if (p instanceof ListPreference) {
            ((ListPreference) p).setBackGround(bgDrawable);
        } else if (p instanceof MultiSelectListPreference) {
            ((MultiSelectListPreference) p).setBackGround(bgDrawable);
        }
    }

    /**
     * @param context The {@link Context} this is associated with.
     * @param attrs The attributes of the XML tag that is inflating the preference.
     */
    public PreferenceCategory(Context context, AttributeSet attrs) {
        // The one- and two-argument constructors use preferenceCategoryStyle as the default style
        // attribute, and no default style resource.
        this(context, attrs, AttrRes.preferenceCategoryStyle);
    }

    public PreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public PreferenceCategory(Context context) {
        this(context, null);
    }

    public boolean isCardStyle() {
        return mIsCardStyle;
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Children added before attach get their card backgrounds here. updateContent is public so
        // it can be run again after the children change.
        updateContent();
    }

    @Override
    public void setLayoutResource(int layoutId) {
        // The assignment inside the call keeps mLayoutId in step with every layout change.
        super.setLayoutResource(mLayoutId = layoutId);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        final TextView summaryView = (TextView) holder.findViewById(android.R.id.summary);
        final TextView titleView = (TextView) holder.findViewById(android.R.id.title);
        holder.setDividerAllowedAbove(false);
        holder.setDividerAllowedBelow(false);
        final View divider = holder.findViewById(IdRes.divider);
        // At most one header text shows: a visible summary hides the title, otherwise a visible
        // title hides the summary, and both cases hide the divider. Visibility is read after
        // super.onBindViewHolder has set it from the text.
        if (summaryView != null && summaryView.getVisibility() == View.VISIBLE) {
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
        } else if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
            if (summaryView != null) {
                summaryView.setVisibility(View.GONE);
            }
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
        } else if (divider != null) {
            if (mIsCardStyle) {
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                layoutParams.height =
                        mContext.getResources().getDimensionPixelSize(DimenRes.card_category_height);
                holder.itemView.setLayoutParams(layoutParams);
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

        }

        mRootView = holder.itemView;
        // setActivated writes to this row later, and its card height stays on it, so the list must
        // not hand it to another category.
        holder.setIsRecyclable(false);
        mHelper.applyPadding(mRootView);
    }

    public void setActivated(boolean activated) {
        // The category row itself is always highlighted as non-card, whatever mIsCardStyle is.
        mHelper.setHighlight(mRootView, activated, false);
    }


    public void setPreferencePadding(int paddingStart, int paddingEnd) {
        mHelper.setPaddingOverride(paddingStart, paddingEnd);
    }

    public void updateContent() {
        int preferenceCount = getPreferenceCount();
        // Nothing is changed unless card style is on, there is at least one child and the device
        // counts as a pad. Example: three children get top, middle and bottom; two get top and
        // bottom; one gets the single background.
        if (mIsCardStyle && preferenceCount > 0 && SystemUtils.isPadDevice()) {
            if (getPreferenceCount() == 1) {
                Drawable drawable = mContext.getDrawable(DrawableRes.card_background_single);
                setPreferenceBackground(getPreference(0), drawable);
            } else {
                // First, last and middle children get their own card background
                for (int i = 0; i < preferenceCount; i++) {
                    // A null child is skipped but still holds its index, so the first and last
                    // positions count all children.
                    if (getPreference(i) != null) {
                        Drawable drawable;
                        if (i == 0) {
                            drawable = mContext.getDrawable(DrawableRes.card_background_top);
                        } else if (i == getPreferenceCount() - 1) {
                            drawable = mContext.getDrawable(DrawableRes.card_background_bottom);
                        } else {
                            drawable = mContext.getDrawable(DrawableRes.card_background_middle);
                        }
                        setPreferenceBackground(getPreference(i), drawable);
                    }
                }
            }
        }

    }
}
