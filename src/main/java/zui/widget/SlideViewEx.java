/*
 * Stacks a fixed view and a slide view vertically and, from touch events, tells whether a gesture
 * belongs to the fixed view or may slide. addFixedView and addSlideView replace the earlier child
 * of each role through one shared insertion path. checkForFixedView and isTouchEventValid both
 * hit-test an event's raw screen point against the fixed view's visible rectangle in mRect.
 * checkForFixedView also pushes its verdict into the slide view with setViewFixed.
 */
package zui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

class SlideViewEx extends LinearLayout {
    private static final String TAG = "SlideViewEx";
    /**
     * Only stored and returned here; no layout or touch code reads it.
     */
    private View mSourceView;
    private SlideView mSlideView;
    private View mFixedView;

    /**
     * Scratch rectangle reused by both hit tests, so no Rect is allocated per touch event. It
     * holds screen coordinates, which match getRawX and getRawY.
     */
    private Rect mRect = new Rect();

    public SlideViewEx(Context context) {
        this(context, null);
    }

    public SlideViewEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideViewEx(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public SlideViewEx(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public View getFixedView() {
        return mFixedView;
    }

    public SlideView getSlideView() {
        return mSlideView;
    }

    public View getSourceView() {
        return mSourceView;
    }

    public void setSourceView(View sourceView) {
        mSourceView = sourceView;
    }

    /**
     * An identical child is a no-op. Otherwise the old child leaves first, and the new one keeps
     * its own layout params or, having none, fills the parent.
     */
    private void addViewInternal(View child, View currentChild, boolean mustBeFirst) {
        if (currentChild == child) {
            return;
        } else if (currentChild != null) {
            removeView(currentChild);
        }
        ViewGroup.LayoutParams lp = null;
        if (child != null) {
            lp = child.getLayoutParams();
        }
        if (lp == null) {
            lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Null only removes the old child.
        if (child == null) return;

        // remove from parent if any
        if (child.getParent() != null) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        // Both callers pass false, so a new child is appended at the bottom. Replacing the fixed
        // view after a slide view was added therefore moves the fixed view below it.
        if (mustBeFirst) {
            addView(child, 0, lp);
        } else {
            addView(child, lp);
        }
    }

    public void addFixedView(View child) {
        Log.d(TAG, "addFixedView:view=" + child);
        addViewInternal(child, mFixedView, false);
        mFixedView = child;
    }

    public void addSlideView(View child) {
        addViewInternal(child, mSlideView, false);
        // The child must be a SlideView or null, or this cast throws, after the child has already
        // been added.
        mSlideView = (SlideView) child;
    }

    /**
     * Returns one of the VIEW_STATE constants. A press inside the fixed view pins the slide view,
     * and a move that leaves it, or the gesture's end or cancel, frees it again. Any other action,
     * or a missing fixed or slide view, gives VIEW_STATE_NO_CHANGE and leaves the slide view
     * untouched.
     */
    public int checkForFixedView(MotionEvent event) {
        int viewState = SlideViewEx.VIEW_STATE_NO_CHANGE;
        if (mSlideView != null && mFixedView != null) {
            mFixedView.getGlobalVisibleRect(mRect);
            boolean inside = mRect.contains((int)event.getRawX(), (int)event.getRawY());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (inside) {
                        viewState = SlideViewEx.VIEW_STATE_FIXED;
                        Log.d(TAG, "checkForFixedView:view is set to fixed view");
                        mSlideView.setViewFixed(true);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!inside) {
                        viewState = SlideViewEx.VIEW_STATE_ALLOW_SLIDE;
                        Log.d(TAG, "checkForFixedView:view is set to slide view");
                        mSlideView.setViewFixed(false);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // set to slide view
                    viewState = SlideViewEx.VIEW_STATE_ALLOW_SLIDE;
                    Log.d(TAG, "checkForFixedView:view is set to slide view");
                    mSlideView.setViewFixed(false);
                    break;
            }
        }
        return viewState;
    }

    /**
     * True when there is no fixed view or the event's screen point lies outside it, so touches on
     * the fixed view count as invalid.
     */
    public boolean isTouchEventValid(MotionEvent event) {
        if (mFixedView == null) {
            return true;
        }
        mFixedView.getGlobalVisibleRect(mRect);
        return !mRect.contains((int)event.getRawX(), (int)event.getRawY());
    }

    public static final int VIEW_STATE_NO_CHANGE = 0;
    public static final int VIEW_STATE_FIXED = 1;
    public static final int VIEW_STATE_ALLOW_SLIDE = 2;
}
