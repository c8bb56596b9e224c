/*
 * A bottom tab bar that splits its width into equal slots, one for each visible child, and tracks
 * one selected item id. Touches are routed to items through per-child touch rectangles. The
 * constructor reads styled attributes, then init installs a hierarchy listener. That listener
 * wires each BottomBarItem child to the selection tracker and keeps mChildrenRectList at one entry
 * per child. onLayout fills those rectangles and dispatchTouchEvent looks them up. Selection from
 * keys, item callbacks, setSelection and addView all ends in setFocusedId, which notifies the
 * listener; mProtectFromSelectedChange mutes item callbacks while the previous item's focus is
 * being cleared.
 */
package zui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import app.res.AttrRes;
import app.res.ColorRes;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.KeyboardAnimRes;
import app.res.StyleableIds;

import zui.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class BottomTabBar extends LinearLayout {
    private static final boolean DEBUG = false;
    public static final int INVALID_ID = -1;
    private static final String TAG = "BottomTabBar";
    private final static int INVALID_INDEX = -1;

    /**
     * Id of the selected item, or INVALID_ID (-1) when nothing is selected; only setFocusedId
     * assigns it.
     */
    private int mFocusedId = INVALID_ID;
    /**
     * While true, SelectedStateTracker.onSelected returns at once; it is set only around calls
     * that clear or re-apply an item's focused state.
     */
    private boolean mProtectFromSelectedChange = false;
    private PassThroughHierarchyChangeListener mPassThroughListener;
    protected OnSelectionChangeListener mOnSelectionChangeListener;
    private BottomBarItem.OnSelectedListener mChildOnSelectedChangeListener;
    /**
     * Touch rectangle for child i sits at index i; entries are appended in onChildViewAdded,
     * trimmed from the end in onChildViewRemoved, and rewritten in onLayout.
     */
    protected List<Rect> mChildrenRectList = new ArrayList<Rect>();
    /**
     * Widths reserved at the left and right edges by onMeasure and onLayout; this class only
     * resets them to zero in onMeasure.
     */
    protected int mLeftWidth;
    protected int mRightWidth;
    /**
     * Index of the child that last took a touch, so its touch effect can be cancelled when the
     * finger moves to another item or leaves the bar.
     */
    private int mTouchedChildIndex = INVALID_INDEX;
    /**
     * Scratch rectangles reused on every touch and layout pass instead of allocating new ones.
     */
    protected final Rect mBorderRect = new Rect();
    protected final Rect mTmpContainerRect = new Rect();
    protected final Rect mTmpChildRect = new Rect();

    private Drawable mDivider;
    private Drawable mPadDivider;
    /**
     * Side inset added to mBarHPadding in isMovingOutTouchArea; moves inside this band count as
     * leaving the bar.
     */
    private int mHorizontalTouchPadding;
    // padding of left and right
    private int mBarHPadding = 0;
    // set true to show animation, false to disable animation
    private boolean mEnabledAnim = true;
    /**
     * Read from the orientationStyle attribute; initBarHPadding uses it to pick the landscape or
     * portrait side padding.
     */
    private boolean mIsHorizontal;
    /**
     * -1 when the attribute is absent; any positive value replaces the measured height in
     * onMeasure.
     */
    private int mBarHeight;
    private int mItemTextDisabledColor;
    /**
     * Intrinsic height of the top divider; children are laid out below it and onMeasure adds it to
     * the height.
     */
    protected int mDividerHeight = 0;
    private ColorStateList mItemTextColor;

    public BottomTabBar(Context context) {
        this(context, null);
    }

    public BottomTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, AttrRes.bottomTabBarStyle);
    }

    public BottomTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BottomTabBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // First styled-attribute pass; it is recycled before the second obtainStyledAttributes
        // call below.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.bottomTabBar, defStyleAttr, defStyleRes);
        setBackgroundColor(a.getColor(
                StyleableIds.bottomTabBarBackground, getResources().getColor(ColorRes.bottomTabBarBackground)));
        mDivider = a.getDrawable(StyleableIds.bottomTabBarDivider);
        // Always loaded, but used only when no divider attribute is set and the device is a pad.
        mPadDivider = getResources().getDrawable(DrawableRes.bottomTabBarPadDivider);
        if (mDivider != null) {
            setTopDivider(mDivider);
        } else if(SystemUtils.isPadDevice()){
            setTopDivider(mPadDivider);
        }

        // Falls back to the bottomTabBarItemText color resource when the style gives no item text
        // color.
        mItemTextColor = a.getColorStateList(StyleableIds.bottomTabBarItemTextColor);
        if (mItemTextColor == null) {
            mItemTextColor = getResources().getColorStateList(ColorRes.bottomTabBarItemText);
        }

        mBarHeight = a.getDimensionPixelSize(StyleableIds.bottomTabBarHeight, -1);
        mHorizontalTouchPadding = getResources().getDimensionPixelSize(DimenRes.bottomTabBarTouchPadding);
        mBarHPadding = a.getDimensionPixelSize(StyleableIds.bottomTabBarHorizontalPadding, 0);
        a.recycle();

        // Second pass reads only the orientation flag and passes 0 as defStyleRes.
        a = context.obtainStyledAttributes(attrs, StyleableIds.orientationStyle, defStyleAttr, 0);
        mIsHorizontal = a.getBoolean(StyleableIds.orientationStyleHorizontal, false);
        a.recycle();
        mItemTextDisabledColor = getResources().getColor(ColorRes.bottomTabBarItemTextDisabled);
        // Must run after mIsHorizontal is read, because initBarHPadding branches on it.
        init();
    }

    /**
     * Calls super.setOnHierarchyChangeListener because the override below only stores an outside
     * listener inside the pass-through. The tracker is created here, before any child is added, so
     * onChildViewAdded has a listener to hand to each item.
     */
    private void init() {
        initBarHPadding();
        setOrientation(HORIZONTAL);

        mPassThroughListener = new PassThroughHierarchyChangeListener();
        mChildOnSelectedChangeListener = new SelectedStateTracker();
        super.setOnHierarchyChangeListener(mPassThroughListener);
    }

    /**
     * Picks the padding from the style flag at construction; onConfigurationChanged later picks it
     * from the actual screen orientation.
     */
    private void initBarHPadding() {
        if (mIsHorizontal) {
            mBarHPadding = getResources().getDimensionPixelSize(DimenRes.bottomTabBarHorizontalPaddingLandscape);
        } else {
            mBarHPadding = getResources().getDimensionPixelSize(DimenRes.bottomTabBarHorizontalPaddingPortrait);
        }
    }

    /**
     * Goes through setSelection with INVALID_ID, which unfocuses the current item and notifies the
     * listener with -1 even when nothing was selected.
     */
    public void clearSelection() {
        setSelection(INVALID_ID);
    }

    public void enablePushAnimation(boolean enabled) {
        mEnabledAnim = enabled;
    }

    public int getSelectedItemId() {
        return mFocusedId;
    }

    /**
     * Linear scan over the touch rectangles with the point truncated to int; the first match wins.
     * Before the first layout every rectangle is empty and Rect.contains returns false, so the
     * result is -1.
     */
    private int getTouchedChildIndex(float x, float y) {
        for (int i = 0; i < mChildrenRectList.size(); i++) {
            if (mChildrenRectList.get(i).contains((int)x, (int)y)) {
                return i;
            }
        }
        return INVALID_INDEX;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The padding is read in onLayout and isMovingOutTouchArea, so the new value takes effect
        // at the next layout pass and touch.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mBarHPadding = getResources().getDimensionPixelSize(DimenRes.bottomTabBarHorizontalPaddingLandscape);
        } else {
            mBarHPadding = getResources().getDimensionPixelSize(DimenRes.bottomTabBarHorizontalPaddingPortrait);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so this top divider is the only thing drawn here; the
        // background comes from setBackgroundColor in the constructor.
        drawDivider(canvas);
    }

    // draw top divider
    private void drawDivider(Canvas canvas) {
        if (mDivider != null) {
            // Spans the full width at the top with mDividerHeight; children start at that height,
            // so they do not overlap it.
            mDivider.setBounds(0, 0, getWidth(), mDividerHeight);
            mDivider.draw(canvas);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Colors reach items that inflation added; this method is the only caller of
        // updateItemsTextColor.
        this.updateItemsTextColor();

        // apply the selection made before inflation finished
        if (mFocusedId != INVALID_ID) {
            // The flag mutes tracker callbacks while the stored item is refocused; setFocusedId
            // then notifies the listener again with the same id.
            mProtectFromSelectedChange = true;
            setFocusedStateForView(mFocusedId, true);
            mProtectFromSelectedChange = false;
            setFocusedId(mFocusedId);
        }
    }

    /**
     * The listener is given to each child in onChildViewAdded, so a replacement reaches only
     * children added after this call.
     */
    protected void setChildOnSelectedChangeListener(BottomBarItem.OnSelectedListener listener) {
        mChildOnSelectedChangeListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = super.dispatchKeyEvent(event);
        // Selection runs on key-up whatever super returned, and the method still returns super's
        // result.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // check if we want to trigger the on selection changed callback
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_ENTER
                    || keyCode == KeyEvent.KEYCODE_SPACE) {

                View view = findFocus();
                if (view != null) {
                    int id = view.getId();
                    // When focus sits on an item's inner view (IdRes.bottomBarItemInner), the
                    // parent's id is selected instead of the inner one.
                    setSelection(id == IdRes.bottomBarItemInner ? ((View) view.getParent()).getId() : id);
                }
            }
        }
        return handled;
    }

    // check if the touch point is out of the region of the view
    protected boolean isMovingOutTouchArea(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                getLocalVisibleRect(mBorderRect);
                int touchX = (int) ev.getX();
                int touchY = (int) ev.getY();
                if (!mBorderRect.contains(touchX, touchY)) {
                    return true;
                }
                if (touchX < mBorderRect.left + mHorizontalTouchPadding + mBarHPadding
                        || touchX > mBorderRect.right - mHorizontalTouchPadding - mBarHPadding) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isMovingOutTouchArea(ev)) {
            // The event is consumed rather than passed to children, so no child sees the rest of
            // an out-of-area gesture.
            cancelLastItemTouch();
            return true;
        }

        // Hit testing uses the touch rectangles from onLayout, not the child bounds, so the gaps
        // between slots still reach an item.
        int index = getTouchedChildIndex(ev.getX(), ev.getY());
        View touchedView = null;
        if (index != INVALID_INDEX) {
            touchedView = getChildAt(index);
        }

        if (touchedView != null && touchedView instanceof BottomBarItem) {
            // Sliding onto another item removes the touch effect from the previous one before the
            // new item gets the event.
            if (index != mTouchedChildIndex) {
                cancelLastItemTouch();
            }

            BottomBarItem item = (BottomBarItem) touchedView;
            item.handleTouchEvent(touchedView, ev, mChildrenRectList.get(index));
            mTouchedChildIndex = index;
            return true;
        }

        // Points that hit no rectangle, or hit a child that is not a BottomBarItem, get normal
        // LinearLayout dispatch.
        return super.dispatchTouchEvent(ev);
    }

    // remove touch effect for last touched item view
    private void cancelLastItemTouch() {
        if (mTouchedChildIndex != INVALID_INDEX) {
            // getChildAt returns null for an index past the current child count, and the null
            // check covers that.
            View view = getChildAt(mTouchedChildIndex);
            if (view != null && view instanceof BottomBarItem) {
                ((BottomBarItem) view).cancelTouch();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // LinearLayout's own layout is replaced. The space between childLeft and childRight is
        // split equally among visible children, and each child is centered in its slot less its
        // margins. For example, r - l = 1080, zero view padding and side widths, mBarHPadding = 40
        // and 4 visible children give slots 250 wide, so the third spans 540 to 790. The remainder
        // of the integer division stays unused at the right.
        final int count = getChildCount();
        final int paddingLeft = getPaddingLeft();
        int layoutRightEdge = (r - l) - getPaddingRight();
        int contentLeft = paddingLeft + mLeftWidth ;

        int childLeft = contentLeft + mBarHPadding;
        int childRight = layoutRightEdge - mRightWidth - mBarHPadding;

        int width = 0;
        int touchRectWidth = 0;
        int visibleCount = 0;
        // Visible children are counted first so that GONE children take no slot.
        for (int idx = 0; idx < count; idx++) {
            int visibility = getChildAt(idx).getVisibility();
            if (visibility != GONE) {
                visibleCount++;
            }
        }

        // Guards the division when there are no children or all are GONE; width then stays 0 and
        // the loop lays out nothing.
        if (visibleCount > 0) {
            width = (childRight - childLeft) / visibleCount;
        }

        if (visibleCount > 0) {
            touchRectWidth = (r - l - 2 * mBarHPadding) / visibleCount;
        }

        // Children start below the top divider.
        final int childTop = getPaddingTop() + mDividerHeight;
        final int childBottom = (b - t) - getPaddingBottom();

        int visibleIndex = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Relies on onChildViewAdded having added one rectangle for every child index.
            Rect childRect = mChildrenRectList.get(i);
            childRect.set(0, 0, 0, 0);
            if (child.getVisibility() != GONE) {
                LayoutParams lp =
                        (LayoutParams) child.getLayoutParams();

                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();

                mTmpContainerRect.left = childLeft + width * visibleIndex + lp.leftMargin;
                mTmpContainerRect.right = childLeft + width * (visibleIndex + 1) - lp.rightMargin;
                mTmpContainerRect.top = childTop + lp.topMargin;
                mTmpContainerRect.bottom = childBottom - lp.bottomMargin;

                // Touch rects split the full width minus mBarHPadding on each side, ignoring
                // margins and the item slots. For example, r - l = 1080, mBarHPadding = 40 and 4
                // visible items give 250 px per rect, with the first starting at 40. GONE
                // children keep the empty rect set above, so Rect.contains never matches them.
                childRect.set(mBarHPadding + visibleIndex * touchRectWidth, 0, mBarHPadding + (visibleIndex + 1) * touchRectWidth, (b - t));

                // Centers the measured child in its slot; a child wider than its slot extends past
                // both slot edges.
                Gravity.apply(Gravity.CENTER, childWidth, childHeight, mTmpContainerRect, mTmpChildRect);
                child.layout(mTmpChildRect.left, mTmpChildRect.top, mTmpChildRect.right, mTmpChildRect.bottom);
                visibleIndex += 1;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();
        mLeftWidth = 0;
        mRightWidth = 0;
        // Measure all of the children
        int maxWidth = 0;
        int maxHeight = 0;

        int childState = 0;

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);


            final LayoutParams lp =
                    (LayoutParams) child.getLayoutParams();
            maxWidth = Math.max(
                    maxWidth,
                    child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxHeight = Math.max(
                    maxHeight,
                    child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);

            // Merges the children's too-small flags; the height state is shifted into its bit
            // range when the height is resolved below.
            childState = combineMeasuredStates(childState, child.getMeasuredState());
        }
        maxHeight += mDividerHeight;
        // Check against our minimum height
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());

        int totalWidth = maxWidth + (mLeftWidth + mRightWidth);
        if (mBarHeight > 0) {
            maxHeight = mBarHeight;
        }

        setMeasuredDimension(resolveSizeAndState(
                Math.max(totalWidth, getSuggestedMinimumWidth()),
                widthMeasureSpec,
                childState),
                resolveSizeAndState(maxHeight, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        mOnSelectionChangeListener = listener;
    }

    public void setSelection(int id) {
        // Re-selecting the current id returns without a callback, while INVALID_ID always proceeds
        // and notifies.
        if (id != INVALID_ID && id == mFocusedId) {
            return;
        }
        if (mFocusedId != INVALID_ID) {
            setFocusedStateForView(mFocusedId, false);
        }
        if (id != INVALID_ID) {
            // findViewById searches the whole subtree, so the id may belong to a nested
            // BottomBarItem; an id that matches no item is still stored by setFocusedId.
            setFocusedStateForView(id, true);
        }

        setFocusedId(id);
    }

    public void setTopDivider(Drawable divider) {
        mDivider = divider;
        if (divider != null) {
            // A null divider clears both the drawable and its height.
            mDividerHeight = divider.getIntrinsicHeight();
        } else {
            mDividerHeight = 0;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The animation plays only on a real change; INVISIBLE and GONE both play the hide
        // animation.
        if (getVisibility() != visibility) {
            if (visibility == View.VISIBLE) {
                activateAnimation(true);
            } else {
                activateAnimation(false);
            }
            super.setVisibility(visibility);
        }
    }

    private void activateAnimation(boolean show) {
        if (!mEnabledAnim) {
            return;
        }
        // Stops any running show or hide animation before starting the next, so quick toggles do
        // not stack.
        clearAnimation();
        Animation animation = show ? AnimationUtils.loadAnimation(getContext(), KeyboardAnimRes.showBar) :
                AnimationUtils.loadAnimation(getContext(), KeyboardAnimRes.hideBar);
        // The platform medium animation time replaces whatever duration the loaded animation has.
        int duration = getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime);
        animation.setDuration(duration);
        startAnimation(animation);
    }

    /**
     * Handles item-reported selection changes. Under the protect flag it unfocuses the stored
     * item, so a callback raised by that item returns at once. A deselect callback also clears the
     * stored item's focused state but leaves mFocusedId unchanged.
     */
    private  class SelectedStateTracker implements BottomBarItem.OnSelectedListener {
        @Override
        public void onSelected(BottomBarItem bottombaritem, boolean selected) {
            if (mProtectFromSelectedChange) {
                return;
            }

            mProtectFromSelectedChange = true;
            if (mFocusedId != INVALID_ID) {
                setFocusedStateForView(mFocusedId, false);
            }
            mProtectFromSelectedChange = false;
            int viewId = bottombaritem.getId();

            if (selected) {
                setFocusedId(viewId);
            }
        }
    }

    /**
     * The single place mFocusedId changes; the listener is called every time, even when the id is
     * the same.
     */
    private void setFocusedId(int id) {
        mFocusedId = id;
        if (mOnSelectionChangeListener != null) {
            mOnSelectionChangeListener.onSelectionChanged(this, mFocusedId);
        }
    }

    private void setFocusedStateForView(int id, boolean checked) {
        // Does nothing when the id is not found or the view is not a BottomBarItem.
        View view = findViewById(id);
        if (view != null && view instanceof BottomBarItem) {
            ((BottomBarItem) view).setFocused(checked);
        }
    }

    /**
     * <p>Interface definition for a callback to be invoked when the
     * selected item changed.</p>
     *
     */
    public interface OnSelectionChangeListener {
        /**
         * <p>Callback method to be invoked when the selected item changed.</p>
         *
         * @param bar the BottomTabBar where the selected items changed
         * @param selectedId the view id of current selected item
         */
        public void onSelectionChanged(BottomTabBar bar, int selectedId);
    }

    /**
     * Installed on the superclass in init; it does its own bookkeeping first, then forwards each
     * event to any listener the app set.
     */
    private class PassThroughHierarchyChangeListener implements
            ViewGroup.OnHierarchyChangeListener {
        private ViewGroup.OnHierarchyChangeListener mOnHierarchyChangeListener;

        /**
         * {@inheritDoc}
         */
        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only direct BottomBarItem children get an id and the tracker; children of other
            // types still get a touch rectangle.
            if (parent == BottomTabBar.this && child instanceof BottomBarItem) {
                int id = child.getId();
                // generate a non-duplicated id for children if not set
                if (id == View.NO_ID) {
                    id = View.generateViewId();
                    child.setId(id);
                }
                ((BottomBarItem) child).setOnSelectedListener(mChildOnSelectedChangeListener);

                // A child already focused when added becomes the selection without unfocusing the
                // previous item.
                if (child.isFocused()) {
                    setFocusedId(id);
                }
            }

            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener.onChildViewAdded(parent, child);
            }
            // Appended for every child so the list size keeps pace with the child count; onLayout
            // fills in its bounds.
            Rect rect = new Rect();
            mChildrenRectList.add(rect);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == BottomTabBar.this && child instanceof BottomBarItem) {
                ((BottomBarItem) child).setOnSelectedListener(null);
            }

            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener.onChildViewRemoved(parent, child);
            }
            // Drops the last entry whichever child left, because onLayout recomputes all
            // rectangles by position.
            if(mChildrenRectList.size() > 0){
                mChildrenRectList.remove(mChildrenRectList.size() - 1);
            }
        }
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // Stores the listener inside the pass-through instead of replacing it, so child wiring and
        // rectangle bookkeeping keep running.
        mPassThroughListener.mOnHierarchyChangeListener = listener;
    }

    /**
     * Find item by its view id.
     *
     * @param id view id of item
     * @return target item
     */
    public BottomBarItem findItemById(int id) {
        // Searches direct children only, unlike findViewById, and returns the first match or null.
        for(int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view != null && view instanceof BottomBarItem) {
                if (view.getId() == id) {
                    return (BottomBarItem) view;
                }
            }
        }
        return null;
    }

    /**
     * Remove an item by its view id.
     *
     * @param id view id of item
     */
    public void removeItemById(int id) {
        // Removes only the first matching direct child; onChildViewRemoved then detaches its
        // listener and trims the rectangle list.
        for(int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view != null && view instanceof BottomBarItem) {
                if (view.getId() == id) {
                    removeViewAt(i);
                    break;
                }
            }
        }
    }

    /**
     * Locks tab bar, makes BottomBarItem not selectable if lock is set true
     *
     * @param lock if set true, locks tab bar
     */
    public void lockTabBar(boolean lock) {
        // Applies enableSelect(!lock) to each direct BottomBarItem child.
        for(int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view != null && view instanceof BottomBarItem) {
                ((BottomBarItem) view).enableSelect(!lock);
            }
        }
    }

    /**
     * Applies the style's text color list and the disabled color resource to each direct
     * BottomBarItem.
     */
    private void updateItemsTextColor(){
        for(int i = 0; i < getChildCount(); i++){
            View view = getChildAt(i);
            if(view instanceof BottomBarItem){
                ((BottomBarItem)view).setTextColor(mItemTextColor);
                ((BottomBarItem)view).setTextDisabledColor(mItemTextDisabledColor);
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The ViewGroup addView overloads route here. An item whose View selected state is already
        // set claims the selection before it is attached: the previous item is unfocused under the
        // protect flag, then the listener is notified with the new id.
        if ((child instanceof BottomBarItem)) {
            BottomBarItem item = (BottomBarItem) child;
            if (item.isSelected()) {
                mProtectFromSelectedChange = true;
                if (mFocusedId != INVALID_ID) {
                    setFocusedStateForView(mFocusedId, false);
                }
                mProtectFromSelectedChange = false;
                // Runs before super.addView, so an item without an id gets its generated id here;
                // onChildViewAdded then keeps it.
                if (item.getId() == View.NO_ID) {
                    item.setId(View.generateViewId());
                }
                setFocusedId(item.getId());
            }
        }
        super.addView(child, index, params);
    }
}
