/*
 * A list row that can be dragged sideways: it inflates a layout with a content container, an
 * action holder with text, a check box, a divider and two spacer views, then scrolls the content
 * container to reveal the holder or a left blank area. Its host passes touch events to
 * onRequireTouchEvent, which scrolls the container, keeps a sliding status and reports changes to
 * an OnSlideListener. On release the row settles with a Scroller stepped in computeScroll, or with
 * a bounce animation when the content was pulled past its left edge. A separate edit mode animates
 * the check box margin through an IntProperty and forwards check changes with the row position.
 * SlideViewParams supplies widths, thresholds, text, colors and selector at construction and
 * through setParams.
 */
package zui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.IntProperty;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import app.res.ColorRes;
import app.res.DimenRes;
import app.res.IdRes;
import app.res.IntegerRes;
import app.res.LayoutRes;

import anim.CustomInterpolator;

import zui.util.ResourcesReflector;
import zui.util.SystemUtils;

/**
 * Registers itself as the inflated check box's listener, so every check change arrives in
 * onCheckedChanged.
 */
public class SlideView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = SlideView.class.getSimpleName();
    private static final boolean DEBUG_OTHERS = false;
    private static final boolean DEBUG_TOUCH = false;
    /**
     * A move counts as horizontal only when its x step is at least twice its y step; for example
     * ddx 10 passes with ddy 4 (10 >= 8) but fails with ddy 6.
     */
    private static final int TAN = 2;

    /**
     * Marks a color as unset, both here and in SlideViewParams, so the selector or no background
     * is used instead.
     */
    private static final int INVALID_COLOR = -1;
    /**
     * getBackgroundDrawable returns null instead of a color drawable whose alpha equals this
     * value.
     */
    private static final int ALPHA_OPAQUE = 255;

    //滑动模式属性
    private static final int SHRINK_SPEED_FACTOR = 2;

    /**
     * OFF means the content is at rest, START_SCROLL means it has moved past a slide threshold,
     * and ON means it is scrolled by at least the holder width.
     */
    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    private Context mContext;
    private boolean mEditing = false;// 是否处于编辑状态
    private boolean mChecked = false;// 当前选项是否被勾选
    private int mLastY;
    private int mLastX;
    /**
     * Stays -1 until setViewPosition is called; passed to the check listener with every check
     * change.
     */
    private int mPosition = -1;//对于ListView，标记当前View对应的position
    private int mSlidingStatus = SLIDE_STATUS_OFF;//标记当前是否处于滑动状态
    private boolean mFixed;//是否固定，固定时不响应滑动，默认false
    private final Rect mHolderRect = new Rect();//用于捕获处理OutClick事件的rect
    private boolean mLockPressUI;//是否锁定当前UI，用于mSelector的设置

    private int mBgColor = INVALID_COLOR;
    private int mBgPressedColor = INVALID_COLOR;
    /**
     * Filled from a color resource in initView and used by setFocused.
     */
    private int mBgFocusedColor = INVALID_COLOR;

    //Views
    private CheckBox mCheckBox;
    /**
     * Caller-supplied content, always inserted at index 0 of mViewContent; LEFT_SLIDING moves it
     * with translationX during the damped drag.
     */
    private View mChildView;
    private View mDownSpace;//下方占位View
    private View mSpace;
    private Drawable mDivider;
    private ImageView mDividerView;
    /**
     * Its scrollX is the slide offset: a positive value reveals the holder, a negative one reveals
     * the left blank area.
     */
    private LinearLayout mViewContent;
    private android.widget.TextView mTextView;
    /**
     * Taken as the parent of mTextView; its on-screen rect decides whether a tap hit the action
     * area.
     */
    private RelativeLayout mHolder;
    /**
     * Its current state drawable becomes the background whenever the matching color is unset.
     */
    private Drawable mSelector;

    //属性
    private int mRightSlideThreshold;
    /**
     * A scroll above the left threshold or below the negative right threshold counts as
     * START_SCROLL.
     */
    private int mLeftSlideThreshold;
    private int mHolderWidth;//holder占用的宽度
    private int mLeftSpaceWidth;//左侧空白区域的宽度即全滑出宽度
    private int mOriginalHeight;//原始高度

    //滑动动画属性
    private static final long SLIDE_TITLE_ANIMATION_DURATION = 1500;
    private static final float SLIDE_TITLE_CAMERA_DISTANCE = 8000 * 0.24f;

    //抖动动画
    private float mBounceAnimDistance = 30;
    private int mBounceAnimRushDuration = 240;
    private int mBounceAnimBackDuration = 260;
    private float mBounceAnimFactorBase = 4f;
    /**
     * Check box margin range for edit mode: the start value is used while hidden, the end value
     * while shown; initAnimParams overwrites the end value with sListViewPaddingStart.
     */
    private int mEditAnimCheckStartMargin = -90;
    private int mEditAnimCheckEndMargin = 48;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Drives the settle and snap scrolls; computeScroll reads its position on every frame.
     */
    private Scroller mScroller;

    private OnSlideListener mOnSlideListener;
    private OnViewCheckedChangeListener mCheckedChangeListener;
    private OnViewPressedListener mOnViewPressedListener;
    /**
     * Called with mTextView as the view when handleSlideOutItemClick finds the tap inside the
     * holder.
     */
    private OnClickListener mOnSlideOutItemClickListener;

    /** 动画监听器 */
  private Animator.AnimatorListener mListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Clearing the flag lets showCheckItem set margins directly again.
            mAnimating = false;
            //动画完毕后根据具体状态进行设置
            if (mCurrentPadding == mEditAnimCheckStartMargin)
                mCheckBox.setVisibility(GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };
    /**
     * Animated by startEditModeAnimation; each frame stores the value and writes it to the check
     * box's start-side margin (right margin in RTL, left otherwise), then sets the layout params
     * again so the change is laid out.
     */
    private static Property<SlideView, Integer> CHECK_PADDING = new IntProperty<SlideView>("CheckPadding") {
        public Integer get(SlideView object) {
            return object.mCurrentPadding;
        }

        @Override
        public void setValue(SlideView object, int value) {
            object.mCurrentPadding = value;
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) object.mCheckBox.getLayoutParams();
            if (object.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
                mlp.rightMargin = value;
            else
                mlp.leftMargin = value;
            object.mCheckBox.setLayoutParams(mlp);
        }
    };
    /** 动画属性监听器，实现滑动动画 */
    private static Property<SlideView, Integer> LEFT_SLIDING = new IntProperty<SlideView>("LeftSliding") {
        public Integer get(SlideView object) {
            return object.mTranslateX;
        }

        @Override
        public void setValue(SlideView object, int value) {
            object.mTranslateX = value;
            if (object.mChildView != null) object.mChildView.setTranslationX(value);
        }
    };
    /**
     * Last margin written by CHECK_PADDING; mListener compares it with the start margin when an
     * animation ends.
     */
    private int mCurrentPadding = 0;
    /**
     * True from startEditModeAnimation until mListener sees the animation end.
     */
    private boolean mAnimating = false;
    /**
     * Horizontal translation of the content child during the damped drag; the drag code keeps it
     * at 0 or below.
     */
    private int mTranslateX = 0;
    /**
     * Static, so every constructor call overwrites it for all instances; -1 when the theme lacks
     * the attribute, and it becomes the end margin of the check box.
     */
    private static int sListViewPaddingStart;

    /**
     * Both shorter constructors end in the three-argument one, using default SlideViewParams.
     */
    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        this(context, attrs, new SlideViewParams(context));
    }

    public SlideView(Context context, AttributeSet attrs, SlideViewParams params) {
        super(context, attrs);
        //从系统style中获取
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.listPreferredItemPaddingStart});
        // Read before initView because initAnimParams copies this value into the end margin.
        sListViewPaddingStart = ta.getDimensionPixelOffset(0, -1);
        ta.recycle();
        initView(params);
    }

    private void initAnimParams() {
        // Loads bounce distance, rush and back durations, factor base and start margin from
        // resources; the factor base comes through ResourcesReflector from a dimen id.
        mBounceAnimDistance = mContext.getResources().getDimensionPixelSize(DimenRes.bounce_anim_distance);
        mBounceAnimRushDuration = mContext.getResources().getInteger(IntegerRes.bounce_anim_rush_duration);
        mBounceAnimBackDuration = mContext.getResources().getInteger(IntegerRes.bounce_anim_back_duration);

        ResourcesReflector rr = new ResourcesReflector();
        rr.setRealObject(mContext.getResources());
        mBounceAnimFactorBase = rr.getFloat(DimenRes.bounce_anim_factor_base);
        mEditAnimCheckStartMargin = mContext.getResources().getDimensionPixelSize(DimenRes.edit_anim_check_start_margin);
        mEditAnimCheckEndMargin = sListViewPaddingStart;
    }

    /**
     * Runs only when the inflated text view is an AnimTextView; sets its duration, custom
     * interpolator and camera distance.
     */
    private void initAnimTextView(android.widget.TextView tv) {
        CustomInterpolator ip = new CustomInterpolator((byte) 1);
        ip.setTension(2.8f).setFactor(1.2f);
        AnimTextView atv = (AnimTextView) tv;
        atv.setDuration(SLIDE_TITLE_ANIMATION_DURATION);
        atv.setInterpolator(ip);
        atv.setCameraDistance(SLIDE_TITLE_CAMERA_DISTANCE);
    }

    private void initView(SlideViewParams params) {
        mContext = getContext();
        mScroller = new Scroller(mContext);
        setOrientation(HORIZONTAL);

        // Inflation attaches the layout as children of this row; every findViewById below depends
        // on it.
        View.inflate(mContext, params.getLayoutResource(), this);

        //获取所有的View
        mViewContent = (LinearLayout) findViewById(IdRes.view_content);
        mDividerView = (ImageView) findViewById(IdRes.divider);

        mTextView = (android.widget.TextView) findViewById(IdRes.slide_text);
        // Default text from the system string lookup, falling back to the literal; updateParams
        // replaces it only when the params carry text.
        mTextView.setText(SystemUtils.getSystemStringWithDefault("delete", "delete"));
        // The cast needs the text view's parent to be a RelativeLayout, otherwise construction
        // throws ClassCastException.
        mHolder = (RelativeLayout) mTextView.getParent();
        mCheckBox = (CheckBox) findViewById(IdRes.check_box);
        mCheckBox.setOnCheckedChangeListener(this);
        mSpace = findViewById(IdRes.space);
        mDownSpace = findViewById(IdRes.down_space);
        if (mTextView instanceof AnimTextView) initAnimTextView(mTextView);

        // Needs mTextView already found, since it may set its text and visibility.
        updateParams(params);
        mBgFocusedColor = mContext.getResources().getColor(ColorRes.bg_focused);

        //其他动画属性
        initAnimParams();
    }

    /**
     * Jumps the check box straight to the end or start margin without animation and shows or hides
     * it to match.
     */
    private void setCheckMargin(boolean end) {
        int margin = end ? mEditAnimCheckEndMargin : mEditAnimCheckStartMargin;
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mCheckBox.getLayoutParams();
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
            mlp.rightMargin = margin;
        else
            mlp.leftMargin = margin;
        mCheckBox.setLayoutParams(mlp);
        if (end)
            mCheckBox.setVisibility(View.VISIBLE);
        else
            mCheckBox.setVisibility(View.GONE);
    }

    //===================== 滑动动画实现 ================================
    private void quickScrollTo(int xOffset, int yOffset) {
        // Zero duration, so the next computeScroll lands on xOffset at once; yOffset is not used.
        // For example scrollX -40 gives startScroll(-40, 0, 40, 0, 0).
        int oldX = mViewContent.getScrollX();
        mScroller.startScroll(oldX, 0, xOffset - oldX, 0, 0);
        invalidate();
    }

    private void smoothScrollTo(int destx, int destY) {
        int scrollX = mViewContent.getScrollX();
        int delta = destx - scrollX;
        // Two milliseconds per pixel of travel: going from 150 to 0 takes 300 ms.
        mScroller.startScroll(scrollX, 0, delta, 0, SHRINK_SPEED_FACTOR * Math.abs(delta));
        invalidate();
    }

    private void startSlideAnimation(int startOffset) {
        // Plays a translation from startOffset back to 0 with a bounce, over the platform medium
        // animation time.
        mViewContent.clearAnimation();
        int duration = getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime);
        TranslateAnimation trans = new TranslateAnimation(startOffset, 0, 0, 0);
        trans.setInterpolator(new BounceInterpolator());
        trans.setDuration(duration);
        mViewContent.startAnimation(trans);
    }

    private void updateParams(SlideViewParams params) {
        // Null params change nothing; text and the two colors change only when set, while
        // selector, widths, thresholds and text visibility are always overwritten.
        if (params == null) return;
        mHolderWidth = params.getWidth();
        mLeftSpaceWidth = params.getLeftSpaceWidth();
        CharSequence text = params.getText();
        if (text != null) mTextView.setText(text);
        mSelector = params.getSelector();
        if (params.getBgColor() != INVALID_COLOR)
            setBackgroundColor(mBgColor = params.getBgColor());
        if (params.getBgPressedColor() != INVALID_COLOR)
            mBgPressedColor = params.getBgPressedColor();
        mLeftSlideThreshold = params.getLeftSlideThreshold();
        mRightSlideThreshold = params.getRightSlideThreshold();
        if (params.getShowText())
            mTextView.setVisibility(View.VISIBLE);
        else
            mTextView.setVisibility(View.GONE);
    }

    //======== 实现动画状态实时监听 ============
    private void updateSlidingStatus(int x) {
        //根据x实时更新当前状态
        int newState = SLIDE_STATUS_OFF;
        // With holder width 200 and both thresholds 20: x 200 gives ON, x 50 or -30 gives
        // START_SCROLL, x 10 gives OFF.
        if (x >= mHolderWidth)
            newState = SLIDE_STATUS_ON;
        else if (x > mLeftSlideThreshold || x < -mRightSlideThreshold)
            newState = SLIDE_STATUS_START_SCROLL;
        // The listener hears only real transitions, not every frame.
        if (newState != mSlidingStatus) {
            mSlidingStatus = newState;
            if (mOnSlideListener != null)
                mOnSlideListener.onSlide(this, newState);
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame moves the content through the scrollTo override,
        // updates the status and asks for another frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            updateSlidingStatus(mScroller.getCurrX());
            postInvalidate();
        }
    }

    /**
     * Pressed looks use the pressed color, else the selector in the current drawable state; normal
     * looks use the normal color, else the selector in the empty state.
     */
    public Drawable getBackgroundDrawable(boolean pressed) {
        if (pressed) {
            if (mBgPressedColor != INVALID_COLOR) {
                ColorDrawable cd = new ColorDrawable(mBgPressedColor);
                // A color whose alpha byte is 255 gives null; for example 0x80FF0000 (alpha 128)
                // returns a drawable but 0xFFFF0000 returns null.
                return cd.getAlpha() == ALPHA_OPAQUE ? null : cd;
            } else if (mSelector != null) {
                mSelector.setState(getDrawableState());
                return mSelector.getCurrent();
            } else {
                return null;
            }
        } else {
            if (mBgColor != INVALID_COLOR) {
                ColorDrawable cd = new ColorDrawable(mBgColor);
                return cd.getAlpha() == ALPHA_OPAQUE ? null : cd;
            } else if (mSelector != null) {
                mSelector.setState(new int[]{});
                return mSelector.getCurrent();
            } else {
                return null;
            }
        }
    }

    public int getCheckedRegion() {
        // Gives the check box edge facing the content: its left in RTL, its right otherwise, and 0
        // while it is not shown.
        if (mCheckBox.isShown()) {
            mCheckBox.getWidth();
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
                return mCheckBox.getLeft();
            else
                return mCheckBox.getRight();
        } else {
            return 0;
        }
    }

    /**
     * 获取分割线的高度
     */
    public int getDividerHeight() {
        // Returns the height stored in the layout params, as set by setDividerHeight, not the
        // measured height.
        return mDividerView.getLayoutParams().height;
    }

    /**
     * 处理holder上的点击事件，如果点击在holder上返回true，否则false
     */
    public boolean handleSlideOutItemClick(int x, int y) {
        // x and y must be in the same global coordinates that getGlobalVisibleRect fills; a hit
        // returns true even with no listener set.
        mHolder.getGlobalVisibleRect(mHolderRect);
        if (mHolderRect.contains(x, y)) {
            if (mOnSlideOutItemClickListener != null)
                mOnSlideOutItemClickListener.onClick(mTextView);
            return true;
        }
        return false;
    }

    public boolean isViewChecked() {
        // Outside edit mode this is false whatever the check box holds.
        return mEditing ? mCheckBox.isChecked() : false;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Every check change is mirrored here and reported with the row position, whether it came
        // from a tap or from setViewChecked.
        mChecked = isChecked;
        if (mCheckedChangeListener != null)
            mCheckedChangeListener.onCheckedChange(compoundButton, mPosition, mChecked);
    }

    /**
     * 用来检查当前touch事件是否是用户需要的
     * true：滚动状态，false：正常状态，由外层拦截后进行ItemClick的处理
     */
    public boolean onRequireTouchEvent(MotionEvent event) {
        // Returns true when the event belongs to the slide, so the host should not treat it as an
        // item click.
        int x = (int) event.getX();
        int y = (int) event.getY();
        int scrolledX = mViewContent.getScrollX();
        boolean result = false;
        // A fixed row returns before mLastX and mLastY are updated, so they keep their old values
        // while fixed.
        if (mFixed) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //直接停止原有滑动，因为手指按下说明开始新一次的滑动
                if (!mScroller.isFinished()) {
                    // A new touch stops any settle scroll where it is.
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Steps since the previous event; positive ddx means the finger moved right.
                int ddx = x - mLastX;
                int ddy = y - mLastY;
                //即便是fling也需要水平距离超过竖直距离的2倍时才进行滑动
                if ((Math.abs(ddx) >= Math.abs(ddy) * TAN)) {
                    //存在两种情况需要处理，一种是抖动动画，第二种是用户滑动，两种状态隔离
                    int targetX = scrolledX - ddx;//此时需要scrollTo的水平距离
                    if (ddx != 0) {
                        // Damped mode applies only when the row is fully open and either the child
                        // is already shifted left or the finger moves left; the child's
                        // translation changes instead of the scroll.
                        if ((scrolledX == mHolderWidth) && (mTranslateX < 0 || (mTranslateX == 0 && ddx < 0))) {
                            //处于抖动状态
                            //处理抖动状态下的回弹事件
                            //减去原有状态即x->0的状态
                            if (mTranslateX > mHolderWidth * -2 || ddx > 0) {//制约最大移动距离
                                // Half the step is applied and the result kept at 0 or below: from
                                // -10 with ddx -8 it becomes -14. Leftward moves stop once the
                                // translation reaches -2 times the holder width, for example -400
                                // with width 200.
                                int values = mTranslateX + ddx / 2;//增加阻尼效果
                                mTranslateX = values > 0 ? 0 : values;
                                if (mChildView != null) mChildView.setTranslationX(mTranslateX);
                            }
                        } else {
                            // The target is kept between -mLeftSpaceWidth and mHolderWidth:
                            // scrolledX 180 with ddx -40 gives 220, which is cut to 200.
                            if (targetX > mHolderWidth) {
                                targetX = mHolderWidth;
                            } else if (targetX < -mLeftSpaceWidth) {//最多露出左侧空白区域
                                targetX = -mLeftSpaceWidth;
                            }
                            scrollTo(targetX, 0);
                            updateSlidingStatus(targetX);
                            // Only a move past a threshold claims the event.
                            result = (targetX > mLeftSlideThreshold || targetX < -mRightSlideThreshold) ? true : false;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Every release first springs the child's translation back to 0.
                startLeftSlidingFinishAnimation();
                //判断scroll距离的可行性
                int offset = scrolledX - mHolderWidth * 0.75 > 0 ? mHolderWidth : 0;
                // The snap target is mHolderWidth only past three quarters of it: with width 200,
                // scrolledX 160 gives 160 - 150 > 0, so 200, while 140 gives 0. A negative scroll
                // means the left area shows, so the scroll jumps to the target and the bounce
                // starts from the old position as a translation.
                if (mViewContent.getScrollX() < 0) {
                    //如果抖动的话，先记录当前scrollX偏移量
                    int oldX = mViewContent.getScrollX();
                    quickScrollTo(offset, 0);//还原scroller的状态
                    // oldX is negative, so -oldX is a positive translation; scrollX -60 becomes
                    // scroll 0 with translationX 60, keeping the content where it was before it
                    // bounces back.
                    startBounceAnimation(-oldX);//启动抖动动画
                } else {
                    smoothScrollTo(offset, 0);
                }
                // The status jumps to the final target at once; a target of 200 with holder width
                // 200 reports ON.
                updateSlidingStatus(offset);
                //本次滑动结束不进行父类处理
                if (offset <= mHolderWidth) {
                    // The target is always 0 or mHolderWidth, so with a non-negative holder width
                    // every release returns true.
                    result = true;
                }
                break;
        }
        // Stored after every handled event so each MOVE delta covers one event.
        mLastX = x;
        mLastY = y;
        return result;
    }

    public void removeContentView() {
        // Only removes the view from the container; the row keeps its own views.
        if (mChildView != null) {
            mViewContent.removeView(mChildView);
            mChildView = null;
        }
    }

    /**
     * 滚动内容区域，x < 0 时露出左侧空白区域
     */
    @Override
    public void scrollTo(int x, int y) {
        // Scrolls the content container instead of this row, so the row itself never moves; a
        // negative x shows the left blank area.
        if (x >= 0)
            mViewContent.scrollTo(x, y);
        else {
            mViewContent.scrollTo(x, y);
        }
    }

    /**
     * 设置内容View，替换原有的内容View
     *
     * @param childView
     */
    public void setContentView(View childView) {
        // Setting the same view again does nothing; otherwise the old child leaves the container
        // first.
        if (mChildView == childView) return;
        if (mChildView != null)
            mViewContent.removeView(mChildView);
        mChildView = childView;
        ViewGroup.LayoutParams lpms = null;
        if (mChildView != null)
            lpms = mChildView.getLayoutParams();
        // The child's own layout params are used when it has them, else MATCH_PARENT in both
        // directions.
        if (lpms == null) {
            lpms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // A null child simply leaves the container without content.
        if (childView == null) return;
        // The child is detached from any former parent so it can be added here.
        if (childView.getParent() != null) {
            ((ViewGroup) childView.getParent()).removeView(childView);
        }
        mViewContent.addView(childView, 0, lpms);
    }

    public void setDivider(Drawable divider) {
        // The same drawable is ignored; otherwise the divider height follows its intrinsic height,
        // which setDividerHeight skips when it is 0 or below.
        if (divider == mDivider) return;
        mDivider = divider;
        if (mDivider != null) {
            mDividerView.setImageDrawable(mDivider);
            setDividerHeight(mDivider.getIntrinsicHeight());
            mDividerView.setVisibility(View.VISIBLE);
        } else {
            mDividerView.setVisibility(View.GONE);
        }
    }

    public void setDividerHeight(int h) {
        // Values of 0 or below leave the current height unchanged.
        if (h > 0) {
            ViewGroup.LayoutParams lpms = mDividerView.getLayoutParams();
            lpms.height = h;
            mDividerView.setLayoutParams(lpms);
        }
    }

    public void setDividerState(boolean pressed) {
        // A press is ignored while the row is sliding; a release always resets the divider to the
        // enabled state.
        if (pressed) {
            if (mSlidingStatus != SLIDE_STATUS_OFF) return;
        }
        if (mDivider != null) {
            if (pressed) {
                mDivider.setState(new int[]{android.R.attr.state_pressed});
            } else {
                mDivider.setState(new int[]{android.R.attr.state_enabled});
            }
            mDividerView.setImageDrawable(mDivider.getCurrent());
        }
    }

    public void setFocused(boolean hasWindowFocus) {
        // With focus, the focused color is used only when a pressed color is set, else the
        // selector in a focused state set; without focus, the normal color or the selector in the
        // window-focused state.
        if (hasWindowFocus) {
            if (mBgPressedColor != INVALID_COLOR) {
                setBackgroundColor(mBgFocusedColor);
            } else if (mSelector != null) {
                mSelector.setState(new int[]{android.R.attr.state_window_focused,
                        android.R.attr.state_focused,
                        android.R.attr.state_enabled,
                        android.R.attr.state_accelerated});
                setBackground(mSelector.getCurrent());
            }
        } else {
            if (mBgColor != INVALID_COLOR) {
                setBackgroundColor(mBgColor);
            } else if (mSelector != null) {
                mSelector.setState(new int[]{android.R.attr.state_window_focused});
                setBackground(mSelector.getCurrent());
            }
        }
        invalidate();
    }

    /**
     * 在滑动状态下强制处于释放状态
     */
    @Override
    public void setPressed(boolean pressed) {
        // The super call comes first so getDrawableState below already includes the pressed state.
        super.setPressed(pressed);
        setDividerState(pressed);
        // Backgrounds change only when a selector exists, even if colors are set, and never while
        // fixed or locked.
        if (mSelector != null && !mFixed && !mLockPressUI) {
            // A press during a slide gets the released look.
            if (pressed && mSlidingStatus == SLIDE_STATUS_OFF) {
                if (mBgPressedColor != INVALID_COLOR) {
                    setBackgroundColor(mBgPressedColor);
                } else {
                    mSelector.setState(getDrawableState());
                    setBackground(mSelector.getCurrent());
                }
            } else {
                if (mBgColor != INVALID_COLOR) {
                    setBackgroundColor(mBgColor);
                } else {
                    mSelector.setState(new int[]{});
                    setBackground(mSelector.getCurrent());
                }
            }
        }
        // The pressed listener is told every time, whatever the background did.
        if (mOnViewPressedListener != null) {
            mOnViewPressedListener.onPressed(this, pressed);
        }
    }

    /**
     * 设置上下占位View的高度，各占一半
     */
    public void setSpaceHeight(int height) {
        // The first call records the current height once.
        if (mOriginalHeight == 0) mOriginalHeight = getHeight();
        ViewGroup.LayoutParams lpms = mSpace.getLayoutParams();
        // The height is split in two, so 31 gives 15 to each spacer and the odd pixel is lost.
        int h = height / 2;
        lpms.height = h;
        mSpace.setLayoutParams(lpms);

        ViewGroup.LayoutParams flpms = mDownSpace.getLayoutParams();
        flpms.height = h;
        mDownSpace.setLayoutParams(flpms);
    }

    public void setViewChecked(boolean checked) {
        // Ignored outside edit mode.
        if (mEditing) mCheckBox.setChecked(checked);
    }

    /**
     * 标记SlideView处于编辑模式
     */
    public void showCheckItem(boolean show) {
        // The editing flag always follows show, but margins jump only when no edit animation runs;
        // a running one is left to mListener.
        if (show) mEditing = true;
        else mEditing = false;
        if (!mAnimating) {
            setCheckMargin(show);
        }
    }

    /**
     * 收缩回初始位置
     */
    public void shrink(boolean smootly) {
        // Nothing happens when the content is already at 0.
        if (mViewContent.getScrollX() != 0) {
            if (smootly)
                smoothScrollTo(0, 0);
            else
                quickScrollTo(0, 0);
        }
    }

    /**
     * start is a positive offset no larger than the left space width; with left space 100, start
     * 50 and distance 30, the overshoot is 15 and the factor 2. The content moves from 50 to -15
     * over the rush duration, then from -15 to 0 over the back duration.
     */
    public void startBounceAnimation(int oldX) {
        AnimatorSet anim = new AnimatorSet();
        float start = oldX;
        float overDistance = start / mLeftSpaceWidth * mBounceAnimDistance;
        float factor = start / mLeftSpaceWidth * mBounceAnimFactorBase;//计算插值器的实时AnimatorSet权重
        ObjectAnimator tranSlide = ObjectAnimator.ofFloat(mViewContent,
                View.TRANSLATION_X, start, -overDistance);
        tranSlide.setDuration(mBounceAnimRushDuration);
        tranSlide.setInterpolator(new DecelerateInterpolator(factor));

        ObjectAnimator bounce = ObjectAnimator.ofFloat(mViewContent, View.TRANSLATION_X,
                -overDistance, 0);
        bounce.setDuration(mBounceAnimBackDuration);
        bounce.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.play(tranSlide).before(bounce);
        anim.start();
    }

    /**
     * startAnim: true,进入编辑模式(横向移动+显示图标)；false退出编辑模式
     */
    public void startEditModeAnimation(boolean startAnim) {
        // Entering lasts 300 ms and shows the check box before moving its margin from start to
        // end; leaving lasts 150 ms and moves it back, with mListener hiding it at the end.
        mAnimating = true;//正在执行动画
        int fromMargin;
        int toMargin;
        DecelerateInterpolator ip;
        long duration = 300;
        if (startAnim) {
            ip = new DecelerateInterpolator();
            mCheckBox.setVisibility(VISIBLE);//直接设置为可见，继续使用margin进行控制
            fromMargin = mEditAnimCheckStartMargin;
            toMargin = mEditAnimCheckEndMargin;
        } else {
            ip = new DecelerateInterpolator();
            fromMargin = mEditAnimCheckEndMargin;
            toMargin = mEditAnimCheckStartMargin;
            duration = 150;
        }
        // Seeded with the first value before the animator starts writing margins.
        mCurrentPadding = fromMargin;
        ObjectAnimator a = ObjectAnimator.ofInt(this, CHECK_PADDING, fromMargin, toMargin);
        a.setDuration(duration);
        a.setInterpolator(ip);
        a.addListener(mListener);
        a.start();
    }

    public void startLeftSlidingFinishAnimation() {
        // Runs on every release, even when the translation is already 0.
        ObjectAnimator a = ObjectAnimator.ofInt(this, LEFT_SLIDING, mTranslateX, 0);
        long duration = 300;
        a.setDuration(duration);
        a.setInterpolator(new DecelerateInterpolator());
        a.start();
    }

    /**
     * 复制parent背景的当前状态，设置到上下占位View
     */
    public void updateBackground(View parent) {
        // A null parent or background changes nothing; the background is mutated, then its current
        // state is copied into one new drawable that both spacers share.
        if (parent == null) return;
        Drawable current = parent.getBackground();
        if (current != null) {
            current = current.mutate();
            Drawable.ConstantState cs = current.getCurrent().getConstantState();
            current = cs.newDrawable();
            mSpace.setBackground(current);
            mDownSpace.setBackground(current);
        }
    }

    public View getContentView() {
        return mChildView;
    }

    /**
     * 获取当前滑动的状态
     */
    public int getSlidingStatus() {
        return mSlidingStatus;
    }

    public int getViewPosition() {
        return mPosition;
    }

    public boolean isSliding() {
        return mSlidingStatus != SLIDE_STATUS_OFF;
    }

    public boolean isViewFixed() {
        return mFixed;
    }

    /**
     * While locked, setPressed leaves the background alone.
     */
    public void lockPressUI(boolean flag) {
        mLockPressUI = flag;
    }

    public void setOnSlideListener(OnSlideListener l) {
        mOnSlideListener = l;
    }

    public void setOnSlideOutItemClickListener(OnClickListener l) {
        mOnSlideOutItemClickListener = l;
    }

    public void setOnViewCheckedChangedListener(OnViewCheckedChangeListener l) {
        mCheckedChangeListener = l;
    }

    public void setOnViewPressedListener(OnViewPressedListener listener) {
        mOnViewPressedListener = listener;
    }

    /**
     * 动态设置参数
     */
    public void setParams(SlideViewParams params) {
        // Same rules as construction: unset text or colors keep their current values.
        updateParams(params);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void setViewFixed(boolean fixed) {
        mFixed = fixed;
    }

    public void setViewPosition(int pos) {
        mPosition = pos;
    }

    public interface OnSlideListener {
        void onSlide(View view, int status);
    }

    public interface OnViewCheckedChangeListener {
        public void onCheckedChange(View v, int position, boolean check);
    }

    public interface OnViewPressedListener {
        public void onPressed(View v, boolean pressed);
    }

    /**
     * 用于新建一个SlideView的辅助类，SlideView将会直接从里面获取相关状态的显示
     */
    public static class SlideViewParams {
        /**
         * The default layout must contain every id initView looks up.
         */
        private int mLayoutId = LayoutRes.slide_view;
        private int mWidth;
        private int mLeftEmptyWidth;
        private CharSequence mText;
        private Drawable mSelector;//背景显示图片
        private boolean mShowText;
        private int mBgColor = INVALID_COLOR;//-1表示未设置
        private int mBgPressedColor = INVALID_COLOR;
        private int mLeftSlideThreshold = 0;
        private int mRightSlideThreshold = 0;

        /**
         * The context is not used and the left space width stays 0, which stops drags at 0 so the
         * left area never shows.
         */
        public SlideViewParams(Context context, int holderWidth, CharSequence text) {
            mWidth = holderWidth;
            mText = text;
        }

        /**
         * 初始化一个默认时的参数
         */
        public SlideViewParams(Context context) {
            // Holder and left space widths come from dimen resources; text stays null, so the row
            // keeps its default text.
            mWidth = context.getResources().getDimensionPixelSize(DimenRes.slide_holder_width);
            mLeftEmptyWidth = context.getResources().getDimensionPixelSize(DimenRes.slide_left_space_width);
            mText = null;
        }

        public int getBgColor() {
            return mBgColor;
        }

        public int getBgPressedColor() {
            return mBgPressedColor;
        }

        public int getLayoutResource() {
            return mLayoutId;
        }

        public int getLeftSlideThreshold() {
            return mLeftSlideThreshold;
        }

        public int getLeftSpaceWidth() {
            return mLeftEmptyWidth;
        }

        public int getRightSlideThreshold() {
            return mRightSlideThreshold;
        }

        public Drawable getSelector() {
            return mSelector;
        }

        public boolean getShowText() {
            return mShowText;
        }

        public CharSequence getText() {
            return mText;
        }

        public int getWidth() {
            return mWidth;
        }

        /**
         * Either value left at INVALID_COLOR stays unset in the row.
         */
        public void setBgColor(int color, int pressedColor) {
            mBgColor = color;
            mBgPressedColor = pressedColor;
        }

        public void setLayoutResource(int layout) {
            mLayoutId = layout;
        }

        /**
         * A scroll above this value counts as START_SCROLL.
         */
        public void setLeftSlideThreshHold(int left) {
            mLeftSlideThreshold = left;
        }

        public void setLeftSpaceWidth(int width) {
            mLeftEmptyWidth = width;
        }

        /**
         * A scroll below the negative of this value counts as START_SCROLL.
         */
        public void setRightSlideThreshHold(int right) {
            mRightSlideThreshold = right;
        }

        public void setSelector(Drawable selector) {
            mSelector = selector;
        }

        public void setShowText(boolean show) {
            mShowText = show;
        }

        public void setText(CharSequence text) {
            mText = text;
        }

        public void setWidth(int width) {
            mWidth = width;
        }
    }
}
