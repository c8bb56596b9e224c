/*
 * Holds per-row view settings for the preference classes: start and end padding overrides read
 * from styled attributes, a highlight drawable that marks a row, and a one-shot line count check.
 * Owners call readAttributes in their constructors and applyPadding on each view they create,
 * while observeLineCount and setHighlight work on a bound view. When a line count check finds a
 * different total for title and summary, the listener given at construction is called so the owner
 * can refresh itself.
 */
package zui.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import app.res.StyleableIds;

public class PreferenceHelper {

    public interface RefreshListener {

        void refreshSelf();

    }

    private RefreshListener listener;

    private Drawable originalBackground;

    private Drawable highlightBackground;

    /**
     * Set when the line count changes and cleared as soon as the listener has been told.
     */
    private boolean layoutChanged;

    /**
     * Pixel values where -1 means unset; applyPadding also ignores 0, so a zero override cannot
     * clear the layout's own padding.
     */
    private int paddingStartOverride = -1;

    private int paddingEndOverride = -1;

    /**
     * Title plus summary lines from the last check; it starts at 0, so the first check on a row
     * with any text triggers a refresh.
     */
    private int lineCount;

    public PreferenceHelper(RefreshListener listener) {
        this.listener = listener;
    }

    public void onViewAttached(View view) {
    }

    /** 应用内边距 */
    public void applyPadding(View view) {
        if (view != null) {
            // Set padding start & end
            if (paddingStartOverride > 0 || paddingEndOverride > 0) {
                // Each side is replaced on its own, and top and bottom are kept. Example: a start
                // override of 32 with no end override keeps the view's own end padding.
                int paddingStart = paddingStartOverride > 0
                        ? paddingStartOverride : view.getPaddingStart();
                int paddingTop = view.getPaddingTop();
                int paddingEnd = paddingEndOverride > 0
                        ? paddingEndOverride : view.getPaddingEnd();
                int paddingBottom = view.getPaddingBottom();

                view.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
            }
        }
    }

    public void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, StyleableIds.styleablePreferenceItem, defStyleAttr, 0);

        // Null when the style defines no highlight, which turns setHighlight into a no-op.
        this.highlightBackground = typedArray.getDrawable(StyleableIds.styleableHighlight);

        // The override attribute takes precedence, and the plain start attribute is read only when
        // the override is absent or negative. Example: no override and a start of 16px gives 16.
        paddingStartOverride = typedArray.getDimensionPixelSize(
                StyleableIds.styleableStartOverride, -1);
        if (paddingStartOverride < 0) {
            paddingStartOverride = typedArray.getDimensionPixelSize(
                    StyleableIds.styleableStart, -1);
        }
        paddingEndOverride = typedArray.getDimensionPixelSize(
                StyleableIds.styleableEndOverride, -1);
        if (paddingEndOverride < 0) {
            paddingEndOverride = typedArray.getDimensionPixelSize(
                    StyleableIds.styleableEnd, -1);
        }

        typedArray.recycle();
    }

    /** 监听器行数 */
    public void observeLineCount(View view) {
        ViewTreeObserver observer = view.getViewTreeObserver();

        // The check runs once, because the listener removes itself on the first pre-draw, after
        // layout, when line counts are known; each further call registers a new one-time check.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Removing a listener from an observer that is no longer alive throws, hence the
                // check.
                if (observer.isAlive()) {
                    observer.removeOnPreDrawListener(this);
                }

                int lineCount = 0;

                TextView tvTitle = view.findViewById(android.R.id.title);
                if (tvTitle != null) {
                    lineCount += tvTitle.getLineCount();
                }

                TextView tvSummary = view.findViewById(android.R.id.summary);
                if (tvSummary != null) {
                    // Count summary lines only when the summary sits below the title
                    if (tvTitle == null || tvTitle.getBottom() <= tvSummary.getTop()) {
                        lineCount += tvSummary.getLineCount();
                    }
                }

                if (PreferenceHelper.this.lineCount != lineCount) {
                    PreferenceHelper.this.lineCount = lineCount;

                    layoutChanged = true;
                }

                if (layoutChanged) {
                    layoutChanged = false;

                    if (listener != null) {
                        listener.refreshSelf();
                    }
                }

                // Returning true lets the current frame draw.
                return true;
            }

        });
    }

    /**
     * No-op without a highlight drawable. The original background is captured by the first call
     * that finds the view without the highlight, and later calls restore that drawable. A
     * card-style view without a background shows the highlight drawable.
     */
    public void setHighlight(View view, boolean highlighted, boolean cardStyle) {
        if (view == null || highlightBackground == null) {
            return;
        }

        if (originalBackground == null && view.getBackground() != highlightBackground) {
            originalBackground = view.getBackground();
        }

        if (highlighted) {
            if (cardStyle && originalBackground != null) {
                // The pressed state is set on the original drawable and only its current state
                // drawable is installed, so a card-style row shows its own shape in the pressed
                // look.
                originalBackground.setState(new int[]{android.R.attr.state_pressed});

                view.setBackground(originalBackground.getCurrent());

            } else {
                view.setBackground(highlightBackground);

            }

        } else {
            // With no captured original, un-highlighting leaves the view without a background.
            view.setBackground(originalBackground);

        }
    }

    /**
     * Bypasses the attributes and takes effect on the next applyPadding; values of 0 or below keep
     * the view's own padding.
     */
    public void setPaddingOverride(int paddingStartOverride, int paddingEndOverride) {
        this.paddingStartOverride = paddingStartOverride;
        this.paddingEndOverride = paddingEndOverride;
    }

}
