/*
 * A ListView subclass that lets the user drag the list past its top or bottom edge and springs it
 * back on release, and that scrolls a requested item into view at the next layout. Touches flow
 * from dispatchTouchEvent through handleOnTouchEvent into scaleHeight, which asks canPull (and
 * through it setPullingMode, isTop and isBottom) whether and how far the drag counts. The pull is
 * kept in mPullDistance and shown as a vertical translation, or as a forced AbsListView layout
 * mode when stretching is enabled. On release an ObjectAnimator drives the HEADER_HEIGHT property
 * from the pull distance back to 0, and its listener clears the pulling state.
 * requestPositionToScreen only records a target, which layoutChildren consumes once after the next
 * normal layout pass.
 */
package com.android.contacts.list;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.IntProperty;
import android.util.Log;
import android.util.Property;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * ListView supported auto fling, and select item into one page as possible.
 */
public class AutoScrollListView extends ListView {
    private static final String TAG = AutoScrollListView.class.getSimpleName();
    private static boolean DEBUG_TOUCH = false;

    /**
     * Fraction of the list height at which a requested item is placed; for a 900 px tall list the
     * item's top lands 297 px below the list's top.
     */
    private static final float PREFERRED_SELECTION_OFFSET_FROM_TOP = 0.33f;

    private boolean mEnableStretch;
    private boolean mInEditMode;
    private boolean mFlinging;
    private boolean mLockScrollVertical;
    /**
     * Accumulated drag in pixels: positive while pulling down at the top, negative while pulling
     * up at the bottom; 0 means no pull is active.
     */
    private int mPullDistance;
    private int mPullStartX;
    private int mPullStartY;
    private int mLastY;

    /**
     * Pending target for layoutChildren; -1 means nothing is pending.
     */
    private int mRequestedScrollPosition = -1;
    private boolean mSmoothScrollRequested;

    private static final int LAYOUT_NORMAL = 0;
    private static final int LAYOUT_FORCE_TOP = 1;

    private static final int LAYOUT_FORCE_BOTTOM = 3;

    private ObjectAnimator mHeaderAnim;
    /**
     * Previous value set by the return animation, so each animation frame can be turned into a
     * delta.
     */
    private int mLastPosition;
    /**
     * Id of the pointer whose movement drives the pull; -1 when no gesture is active.
     */
    private int mPointerId = -1;

    /**
     * Animated property for the return animation: each frame stores the new value as the pull
     * distance and replays the change through scaleHeight without the canPull check, so the list
     * settles back as the value falls to 0.
     */
    private static Property<AutoScrollListView, Integer> HEADER_HEIGHT =
            new IntProperty<AutoScrollListView>("HeaderHeight") {

                @Override
                public Integer get(AutoScrollListView object) {
                    return object.mLastPosition;
                }

                @Override
                public void setValue(AutoScrollListView object, int value) {
                    int offset = value - object.mLastPosition;
                    object.mLastPosition = value;
                    object.mPullDistance = value;
                    object.scaleHeight(offset, false);
                }
            };

    // if pull from bottom or top
    private int mPullingMode = -1;

    private static final int MODE_BOTTOM = 1;

    private static final int MODE_INFINITE_BOTTOM = 2;

    // header's height animator's duration.
    private int HEADER_BACK_ANIM_DURATION = 300;

    // the max pull ratio value.
    private final int MAX_ITEM_HEIGHT_RATIO = 40;

    private final int INFINITE_PULL_DISTANCE_DECREMENT = 50;

    /**
     * Runs when the return animation ends: clears mFlinging so a new pull can start and drops the
     * pulling mode.
     */
    private Animator.AnimatorListener mListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationEnd(Animator animation) {
            mFlinging = false;
            resetPullingMode();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationStart(Animator animation) {

        }
    };

    /**
     * Upper bound for the list's translation, set to the display height in pixels by every
     * constructor.
     */
    private int ITEM_PULL_MAX_DISTANCE;

    private VelocityTracker mVelocityTracker;

    private boolean mPullAnimEnabled = true;

    public AutoScrollListView(Context context) {
        super(context);
        ITEM_PULL_MAX_DISTANCE = getResources().getDisplayMetrics().heightPixels;
    }

    private void acquireVelocityTrackerAndAddMovement(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * Chooses a pulling mode if none is set and folds the drag offset into mPullDistance,
     * returning whether the offset should move the list. A drag away from the edge is damped once
     * the distance is large: with mPullDistance 4000, maxRatio is 4000 / 40 / 50 + 1 = 3, so a 30
     * px move adds 10; below 2000 the ratio stays 1. A drag back toward the edge is applied 1:1.
     * Integer division means tiny offsets can add nothing.
     */
    private boolean canPull(int offset) {
        boolean result = false;
        setPullingMode(offset);
        boolean isTop = mPullingMode == 0;
        boolean isBottom = mPullingMode == MODE_BOTTOM;
        boolean isInfiniteBottom = (mPullingMode == MODE_INFINITE_BOTTOM);
        if (mPullingMode == -1 || offset == 0) {
            result = false;
        } else {
            // cannot drag when we used over one screen height.
            if (isTop && Math.abs(getTranslationY()) > ITEM_PULL_MAX_DISTANCE && offset > 0) {
                return false;
            }
            // cannot drag when we used over one screen height.
            if (isBottom && Math.abs(getTranslationY()) > ITEM_PULL_MAX_DISTANCE && offset < 0) {
                return false;
            }
            // calculate the max height ratio value.
            int maxRatio = Math.abs(mPullDistance) / MAX_ITEM_HEIGHT_RATIO;
            maxRatio = maxRatio / INFINITE_PULL_DISTANCE_DECREMENT + 1;
            // The top branch only adds while the distance is non-negative, so it accumulates only
            // a downward pull.
            if (isTop && mPullDistance >= 0 && Math.abs(getTranslationY()) <
                    ITEM_PULL_MAX_DISTANCE) {
                if (offset > 0) {
                    mPullDistance += (offset / maxRatio);
                } else {
                    // for state scroll down, map scroll distance to pixel 1:1.
                    mPullDistance += offset;
                }
            }

            if ((isBottom || isInfiniteBottom) && Math.abs(getTranslationY()) <
                    ITEM_PULL_MAX_DISTANCE) {
                if (offset < 0) {
                    mPullDistance += (offset / maxRatio);
                } else {
                    // for state scroll up, map scroll distance to pixel 1:1.
                    mPullDistance += offset;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Builds the return animation from the current pull distance to 0; mLastPosition starts at the
     * pull distance so the first frame yields a delta of 0.
     */
    private void createHeaderAnim() {
        mLastPosition = mPullDistance;
        ObjectAnimator anim = ObjectAnimator.ofInt(this, HEADER_HEIGHT, mLastPosition, 0);
        anim.setDuration(HEADER_BACK_ANIM_DURATION);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addListener(mListener);
        this.mHeaderAnim = anim;
    }

    /**
     * Reads the private header or footer list of a HeaderViewListAdapter by reflection, the
     * adapter type ListView uses once headers or footers are added. Returns null for a null
     * adapter, an index past the list's end, or a reflection failure, which is only logged.
     */
    private FixedViewInfo getHeaderViewOrFooterViewInfo(Object adapter, int index,
            boolean isHeaderView) {
        FixedViewInfo viewInfo = null;
        if (adapter == null) {
            return viewInfo;
        }
        try {
            String fieldName = isHeaderView ? "mHeaderViewInfos" : "mFooterViewInfos";
            Field viewInfosField = HeaderViewListAdapter.class.getDeclaredField(fieldName);
            viewInfosField.setAccessible(true);
            ArrayList<FixedViewInfo> list = (ArrayList<FixedViewInfo>) viewInfosField.get(adapter);
            if (list != null && list.size() > index) {
                viewInfo = list.get(index);
            }
        } catch (IllegalAccessException e) {
            Log.e(TAG, e.getMessage());
        } catch (NoSuchFieldException e) {
            Log.e(TAG, e.getMessage());

        }
        return viewInfo;
    }

    /**
     * Tracks one active pointer and turns its vertical movement into pull steps; the return value
     * tells dispatchTouchEvent whether to consume the event instead of passing it to ListView.
     */
    private boolean handleOnTouchEvent(MotionEvent event) {
        int actionCode = event.getActionMasked();
        int x = (int) event.getX();
        int y = (int) event.getY();
        int index = -1;
        acquireVelocityTrackerAndAddMovement(event);
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                mPullStartX = x;
                mPullStartY = y;
                mLastY = y;
                mPointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                index = event.findPointerIndex(mPointerId);
                if (index == -1) {
                    if (DEBUG_TOUCH) {
                        Log.d(TAG, ">>>> invalid pointer index");
                    }
                    return true;
                }
                y = (int) event.getY(index);
                x = (int) event.getX(index);
                // Offset is the change since the previous event, not since the gesture began, so
                // canPull receives one step at a time.
                int offset = y - mLastY;
                mLastY = y;
                if (isPullAnimationAllowed()) {
                    int diffY = y - mPullStartY;
                    int diffX = x - mPullStartX;
                    // Only gestures that have moved more vertically than horizontally since the
                    // start point drive the pull.
                    if (Math.abs(diffY) > Math.abs(diffX)) {
                        scaleHeight(offset, true);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (actionCode == MotionEvent.ACTION_UP) {
                    if (mInEditMode) {
                        return true;
                    }
                }
                if (isPullAnimationAllowed()) {
                    // On release or cancel, starts the spring-back if a pull is in progress.
                    startFinishAnimate();
                }
                releaseVelocityTracker();
                if (actionCode == MotionEvent.ACTION_UP) {
                    mLastY = 0;
                }
                mPointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When the active pointer lifts, the other of the first two pointers takes over
                // and its position becomes the new start and last point, so the next move produces
                // no jump.
                index = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                        MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(index);
                if (pointerId == mPointerId) {
                    final int newPointerIndex = index == 0 ? 1 : 0;
                    mPointerId = event.getPointerId(newPointerIndex);
                    mLastY = (int) event.getY(newPointerIndex);
                    mPullStartX = (int) event.getX(newPointerIndex);
                    mPullStartY = (int) event.getY(newPointerIndex);
                }
                break;
            // A new pointer takes over the gesture, with its position as the new reference.
            case MotionEvent.ACTION_POINTER_DOWN:
                index = event.getActionIndex();
                mPointerId = event.getPointerId(index);
                mLastY = (int) event.getY(index);
                mPullStartX = (int) event.getX(index);
                mPullStartY = (int) event.getY(index);
                break;
            default:
                break;
        }
        return mLockScrollVertical;
    }

    /**
     * The list is at the bottom when the last footer view, or the last child if there is no footer
     * info, ends inside the bottom padding and the last adapter item is shown.
     */
    private boolean isBottom() {
        boolean isBottom = false;
        boolean useFooterInfo = false;
        View bottomChild = null;
        if (getFooterViewsCount() > 0) {
            FixedViewInfo info = getHeaderViewOrFooterViewInfo(getAdapter(),
                    getFooterViewsCount() - 1, false);
            if (info != null) {
                useFooterInfo = true;
                bottomChild = info.view;
                if (bottomChild.getBottom() <= getHeight() - getListPaddingBottom() &&
                        (getLastVisiblePosition() + 1 >= getCount())) {
                    isBottom = true;
                }
            }
        }
        if (!useFooterInfo) {
            bottomChild = getChildAt(getChildCount() - 1);
            if (bottomChild != null) {
                isBottom = getFirstVisiblePosition() + getChildCount() == getCount() &&
                        bottomChild.getBottom() <= getHeight() - getListPaddingBottom() ? true
                        : false;
            }
        }
        return isBottom;
    }

    /**
     * The list is at the top when position 0 is first visible and the first header view, or the
     * first child if there is no header info, starts at or below the top padding.
     */
    private boolean isTop() {
        boolean isTop = false;
        boolean useHeaderInfo = false;
        View topChild = null;
        if (getHeaderViewsCount() > 0) {
            FixedViewInfo info = getHeaderViewOrFooterViewInfo(getAdapter(), 0, true);
            if (info != null) {
                useHeaderInfo = true;
                topChild = info.view;
                isTop = (getFirstVisiblePosition() == 0 &&
                        (topChild.getTop() >= getListPaddingTop())) ? true : false;
            }
        }
        if (!useHeaderInfo) {
            topChild = getChildAt(0);
            if (topChild != null) {
                isTop = getFirstVisiblePosition() == 0 &&
                        topChild.getTop() >= getListPaddingTop() ? true : false;
            }
        }
        return isTop;
    }

    /**
     * Pulling is off in edit mode and while vertical scrolling is locked.
     */
    private boolean isPullAnimationAllowed() {
        return mPullAnimEnabled && !mInEditMode && !mLockScrollVertical;
    }

    /**
     * when pull down and up over, we need to reset all state.
     */
    private void resetPullingMode() {
        mPullingMode = -1;
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Applies the current pull distance: from touch it first goes through canPull, from the
     * animation it does not. The translation is a third of the pull distance, so a 300 px pull
     * moves the list 100 px. When the distance returns to 0 outside an animation, the mode is
     * reset so the next drag picks a fresh edge.
     */
    private void scaleHeight(int offset, boolean isOnTouch) {
        if (isOnTouch && !canPull(offset)) {
            return;
        }
        if (mEnableStretch && mPullingMode != MODE_INFINITE_BOTTOM) {
            boolean isBottom = mPullingMode == MODE_BOTTOM;
            boolean isTop = mPullingMode == 0;
            if (isTop) {
                setAbsListViewLayoutMode(mPullDistance == 0 ? LAYOUT_NORMAL : LAYOUT_FORCE_TOP);
                if (mPullDistance == 0 && !mFlinging) {
                    resetPullingMode();
                }
            }
            if (isBottom) {
                setAbsListViewLayoutMode(mPullDistance == 0 ? LAYOUT_NORMAL : LAYOUT_FORCE_BOTTOM);
                if (mPullDistance == 0 && !mFlinging) {
                    resetPullingMode();
                }
            }
        } else {
            setTranslationY(mPullDistance / 3);
            if (mPullDistance == 0 && !mFlinging) {
                resetPullingMode();
            }
        }
    }

    /**
     * Writes AbsListView's private mLayoutMode by reflection; on failure the stack trace is
     * printed and the mode is unchanged.
     */
    private void setAbsListViewLayoutMode(int force) {
        try {
            Field declaredField = AbsListView.class.getDeclaredField("mLayoutMode");
            declaredField.setAccessible(true);
            declaredField.set(this, Integer.valueOf(force));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * A mode is chosen only while mPullDistance is 0, so it stays fixed for the whole pull. When
     * the list is both at top and bottom, an upward drag gives MODE_INFINITE_BOTTOM rather than
     * MODE_BOTTOM.
     */
    private void setPullingMode(int offset) {
        // if pull down at top, set pulling mode to top.
        if (offset > 0 && isTop() && mPullDistance == 0) {
            mPullingMode = 0;
        }
        // if pull up at bottom, set pulling mode to bottom.
        if (offset < 0 && isBottom() && mPullDistance == 0 && !isTop()) {
            mPullingMode = MODE_BOTTOM;
        }

        if (offset < 0 && mPullDistance == 0 && isBottom() && isTop()) {
            mPullingMode = MODE_INFINITE_BOTTOM;
        }
    }

    /**
     * mFlinging blocks a second animation while one is already running.
     */
    private void startFinishAnimate() {
        if (mPullDistance != 0 && !mFlinging) {
            createHeaderAnim();
            startHeaderAnim();
        }
    }

    private void startHeaderAnim() {
        mFlinging = true;
        if (mHeaderAnim != null) {
            mHeaderAnim.start();
        }
    }

    /**
     * In edit mode events go straight to ListView; otherwise pull tracking sees every event first,
     * and ListView is skipped when tracking asks to consume it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mInEditMode) {
            return super.dispatchTouchEvent(ev);
        }
        if (handleOnTouchEvent(ev)) {
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                if (DEBUG_TOUCH) {
                    Log.d(TAG, "dispatchTouchEvent:set mTouchMode ");
                }
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * After the normal layout, consumes a pending scroll request once; the request is cleared
     * first so the extra layout passes below do not repeat it.
     */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();

        if (mRequestedScrollPosition == -1) {
            return;
        }

        int targetPosition = mRequestedScrollPosition;
        mRequestedScrollPosition = -1;

        // Adding 1 treats the first visible row, which may be cut off, as not visible.
        final int firstPosition = getFirstVisiblePosition() + 1;
        final int lastPosition = getLastVisiblePosition();

        // The requested position is within the visible range. Don't do
        // anything.
        if (targetPosition >= firstPosition && targetPosition <= lastPosition) {
            return;
        }

        int offsetFromTop = (int) (getHeight() * PREFERRED_SELECTION_OFFSET_FROM_TOP);
        // Without smooth scrolling, the list jumps straight to the target and lays out again so
        // the new position takes effect.
        if (!mSmoothScrollRequested) {
            setSelectionFromTop(targetPosition, offsetFromTop);
            // Ensure that the smooth scroll operation starts from the new
            // position.
            super.layoutChildren();

        } else {
            // Smooth scrolls are shortened by first jumping to about two screens from the target.
            // With first visible 50 (firstPosition 51) and last 59, screenfulls is 16; a target of
            // 2 gives a jump to 18, then a smooth scroll back to 2. For a target of 3 with
            // firstPosition 11 and last 20, 3 + 18 = 21 is not above the target side, so no jump
            // is made.
            int screenfulls = (lastPosition - firstPosition) * 2;
            int preScrollPosition;
            if (targetPosition < firstPosition) {
                preScrollPosition = targetPosition + screenfulls;
                if (preScrollPosition >= getCount()) {
                    preScrollPosition = getCount() - 1;
                }
                if (preScrollPosition < firstPosition) {
                    setSelection(preScrollPosition);
                    super.layoutChildren();
                }
            } else {
                preScrollPosition = targetPosition - screenfulls;
                if (preScrollPosition < 0) {
                    preScrollPosition = 0;
                }
                if (preScrollPosition > lastPosition) {
                    setSelection(preScrollPosition);
                    super.layoutChildren();
                }
            }
            smoothScrollToPositionFromTop(targetPosition, offsetFromTop);
        }

    }

    /**
     * Smooth-scroll to the specified adapter position. The view will scroll
     * such that the indicated position is displayed on screen. The list view
     * should be positioned at PREFERRED_SELECTION_OFFSET_FROM_TOP of its height
     * on the screen after the scrolling is complete
     *
     * @param position Scroll to this adapter position.
     */
    public void requestPositionToScreen(int position, boolean smoothScroll) {
        mRequestedScrollPosition = position;
        mSmoothScrollRequested = smoothScroll;
        requestLayout();
    }

    /**
     * Constructor implementation.
     *
     * @param context
     */
    public AutoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ITEM_PULL_MAX_DISTANCE = getResources().getDisplayMetrics().heightPixels;
    }

    public AutoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        ITEM_PULL_MAX_DISTANCE = getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * While in edit mode dispatchTouchEvent bypasses pull tracking entirely.
     */
    public void updateEditMode(boolean inEditMode) {
        mInEditMode = inEditMode;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

}
