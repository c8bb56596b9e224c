/*
 * Groups preferences under a header whose layout, rounded-corner flag and selectability come from
 * styled attributes. When the category is attached with rounded corners on a pad device, it hands
 * each child a first, middle, last or single-item background through that child's own
 * setBackground, which the child applies on its next bind. The header is inflated from the
 * category's own layout resource rather than the platform one and padded by a PreferenceHelper. On
 * bind it shows either the title or the summary, and it hides, shows or resizes the divider and
 * row depending on which text is visible.
 */
package zui.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res.AttrRes;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StyleableIds;

import preference.BackgroundCheckBoxPreference;
import preference.BackgroundDialogPreference;
import preference.BackgroundEditTextPreference;
import preference.BackgroundListPreference;
import preference.MessageDialogPreference;
import preference.PasswordPreference;

import zui.util.PreferenceHelper;
import zui.util.SystemUtils;

public class PreferenceCategory extends android.preference.PreferenceCategory {

    private PreferenceHelper helper = new PreferenceHelper(new PreferenceHelper.RefreshListener() {

        @Override
        public void refreshSelf() {
            notifyChanged();
        }

    });

    /**
     * Kept for inflating the header, loading the position drawables and reading the category
     * height after construction.
     */
    private Context context;

    /**
     * Read from attributes with default false; it gates the position backgrounds and decides the
     * divider and height handling on bind.
     */
    private boolean roundedCorners;

    /**
     * This field owns the layout choice: the getter and setter below use it and onCreateView
     * inflates it, so the superclass's own layout resource is not consulted.
     */
    private int layoutResource;

    private View view;

    public PreferenceCategory(Context context) {
        this(context, null);
    }

    /**
     * The one- and two-argument forms end here with the category style attribute as default style,
     * so they pick up themed defaults.
     */
    public PreferenceCategory(Context context, AttributeSet attrs) {
        this(context, attrs, AttrRes.preferenceCategoryStyle);
    }

    public PreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.context = context;

        // A missing layout attribute falls back to the bundled category layout, and selectable
        // defaults to false, so the header ignores clicks unless a style enables them.
        TypedArray a = context.obtainStyledAttributes(
                attrs, StyleableIds.styleablePreferenceCategory, defStyleAttr, defStyleRes);
        roundedCorners = a.getBoolean(StyleableIds.styleableRoundedCorners, false);
        layoutResource = a.getResourceId(
                StyleableIds.styleableLayoutResource, LayoutRes.categoryLayout);

        setSelectable(a.getBoolean(StyleableIds.styleableSelectable, false));

        a.recycle();

        helper.readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /** 应用背景 */
    private void applyBackground(android.preference.Preference preference, Drawable background) {
        // Dispatch goes by concrete type because each background-capable class declares its own
        // setBackground; a child of any other type keeps its background. The first matching branch
        // wins.
        if (preference instanceof Preference) {
            ((Preference) preference).setBackground(background);

        } else if (preference instanceof BackgroundListPreference) {
            ((BackgroundListPreference) preference).setBackground(background);

        } else if (preference instanceof SwitchPreference) {
            ((SwitchPreference) preference).setBackground(background);

        } else if (preference instanceof BackgroundDialogPreference) {
            ((BackgroundDialogPreference) preference).setBackground(background);

        } else if (preference instanceof BackgroundCheckBoxPreference) {
            ((BackgroundCheckBoxPreference) preference).setBackground(background);

        } else if (preference instanceof BackgroundEditTextPreference) {
            ((BackgroundEditTextPreference) preference).setBackground(background);

        } else if (preference instanceof PasswordPreference) {
            ((PasswordPreference) preference).setBackground(background);

        } else if (preference instanceof MessageDialogPreference) {
            ((MessageDialogPreference) preference).setBackground(background);

        }
    }

    @Override
    protected void onAttachedToActivity() {
        super.onAttachedToActivity();

        // getPreferenceCount counts direct children only.
        int count = getPreferenceCount();

        // Position backgrounds are set only when rounded corners are on, there is at least one
        // child and the device reports itself as a pad; otherwise children keep the background
        // they already had.
        if (roundedCorners && count > 0 && SystemUtils.isPadDevice()) {
            if (count == 1) {
                Drawable background = context.getDrawable(
                        DrawableRes.singleItemBackground);
                applyBackground(getPreference(0), background);

            } else {
                // Example with three children: index 0 gets the first-item drawable, index 1 the
                // middle one and index 2 the last one; with two children there is no middle item.
                for (int i = 0; i < count; i++) {
                    if (getPreference(i) != null) {
                        Drawable background;

                        if (i == 0) {
                            background = context.getDrawable(
                                    DrawableRes.firstItemBackground);

                        } else if (i == (count - 1)) {
                            background = context.getDrawable(
                                    DrawableRes.lastItemBackground);

                        } else {
                            background = context.getDrawable(
                                    DrawableRes.middleItemBackground);

                        }

                        applyBackground(getPreference(i), background);
                    }
                }
            }
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // Each of these views may be absent from a custom layout, hence the null checks below.
        TextView tvSummary = view.findViewById(android.R.id.summary);
        TextView tvTitle = view.findViewById(android.R.id.title);
        View divider = view.findViewById(IdRes.categoryDivider);

        // The summary wins: when it is visible the title and divider are hidden, so the header
        // shows only the summary text.
        if (tvSummary != null && tvSummary.getVisibility() == View.VISIBLE) {
            if (tvTitle != null) {
                tvTitle.setVisibility(View.GONE);
            }
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }

        } else if (tvTitle == null || tvTitle.getVisibility() != View.VISIBLE) {
            if (divider != null) {
                if (roundedCorners == false) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.height = context.getResources().getDimensionPixelSize(
                            DimenRes.categoryHeight);
                    view.setLayoutParams(params);

                    divider.setVisibility(View.GONE);

                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // A visible title without a visible summary: only the title shows.
            if (tvSummary != null) {
                tvSummary.setVisibility(View.GONE);
            }
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // attachToRoot is false so the list adds the returned view itself, while the parent still
        // supplies layout params.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        view = layoutInflater.inflate(layoutResource, parent, false);

        helper.applyPadding(view);

        return view;
    }

    @Override
    public int getLayoutResource() {
        return layoutResource;
    }

    @Override
    public void setLayoutResource(int layoutResource) {
        // Only later onCreateView calls see the new value; a header already inflated keeps its old
        // layout.
        this.layoutResource = layoutResource;
    }

}
