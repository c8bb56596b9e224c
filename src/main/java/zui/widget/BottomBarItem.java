/*
 * Shows one bottom-bar entry, with an optional icon and label inflated from a vertical or
 * horizontal layout, plus a pressed-versus-normal look driven by touches. The constructor reads
 * styled attributes, builds a context whose font scale is capped, and uses it to inflate, size
 * text and set visibility. Selection is kept in mSelected, which the "focused" methods read and
 * change, and setFocusState reports each change to the OnSelectedListener. setSelected and
 * isSelected instead use the image view's own selected flag. The onTouch registered on the
 * container consumes nothing; gesture logic lives in handleTouchEvent and cancelTouch, which share
 * the mReceivedTouchDown, mOutofBorder and mDropNextTouchEvent flags across one gesture.
 */
package zui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.res.ColorRes;
import app.res.DimenRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StyleRes;
import app.res.StyleableIds;

import zui.util.SystemUtils;

/**
 * BottomBarItem is the view to paint item in BottomBar.
 * It shows an image and a text for each item.<br>
 */
public class BottomBarItem extends LinearLayout implements View.OnTouchListener {
    /** Normal status */
    public static final int BOTTOM_BAR_ITEM_STATUS_NOT_SELECTED = 0;
    /** Pre-selected status */
    public static final int BOTTOM_BAR_ITEM_STATUS_PRE_SELECT = 1;
    /** Selected status */
    public static final int BOTTOM_BAR_ITEM_STATUS_SELECTED = 2;

    /**
     * Used as the font-scale cap when the fontMaxScale attribute is absent.
     */
    private static final float MAX_FONT_SCALE = 1.5f;

    private static final String TAG = "BottomBarItem";
    private static final boolean DEBUG = false;

    private ImageView mImageView;
    private android.widget.TextView mTextView;
    private OnSelectedListener mOnSelectedListener;
    private Drawable mImage;
    private String mText;
    private ColorStateList mTextColor;
    private int mTextDisabledColor;
    private boolean mSelectEnabled = true;
    private boolean mSelected;
    private boolean mReceivedTouchDown;
    /**
     * Set once a move leaves the item's bounds or cancelTouch runs. It blocks selection on the
     * following up event and is only cleared by the next down.
     */
    private boolean mOutofBorder;
    private boolean mDropNextTouchEvent;
    private final Rect mBorderRect = new Rect();
    private LinearLayout mContainer;
    /**
     * The font-capped context from the constructor, used for inflation and dimension lookups.
     */
    private Context mContext;
    private float mFontMaxScale;
    private boolean mHorizontalLayout;

    /**
     * The selected statas change listener
     * @see BottomBarItem#setOnSelectedListener(OnSelectedListener)
     */
    public interface OnSelectedListener {
        /**
         * Called when selected status chagned
         * @param view the {@link BottomBarItem}
         * @param selected Whether the view was selected
         */
        public void onSelected(BottomBarItem view, boolean selected);
    }

    /**
     * {@inheritDoc}
     */
    public BottomBarItem(Context context){
        this(context, null);
    }

    /**
     * {@inheritDoc}
     */
    public BottomBarItem(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    /**
     * {@inheritDoc}
     */
    public BottomBarItem(Context context, AttributeSet attrs, int defStyle){
        this(context, attrs, defStyle, StyleRes.Widget_BottomBarItem);
    }

    /**
     * {@inheritDoc}
     */
    public BottomBarItem(Context context, AttributeSet attrs, int def_style, int def_styleRes){
        super(context, attrs, def_style, def_styleRes);
        TypedArray a;
        // The ItemLayout read below passes 0 as the default style resource, so the horizontal flag
        // comes only from the XML attributes and the default style attribute.
        a = context.obtainStyledAttributes(attrs,
                StyleableIds.BottomBarItem, def_style, def_styleRes);
        mImage = a.getDrawable(StyleableIds.BottomBarItem_image);
        mText = a.getString(StyleableIds.BottomBarItem_text);
        mTextColor = a.getColorStateList(StyleableIds.BottomBarItem_textColor);
        int textSize = a.getDimensionPixelSize(StyleableIds.BottomBarItem_textSize, 0);
        mSelected = a.getBoolean(StyleableIds.BottomBarItem_selected, false);
        mFontMaxScale = a.getFloat(StyleableIds.BottomBarItem_fontMaxScale, MAX_FONT_SCALE);
        a.recycle();
        a = context.obtainStyledAttributes(attrs,
                StyleableIds.ItemLayout, def_style, 0);
        mHorizontalLayout = a.getBoolean(StyleableIds.ItemLayout_horizontal, false);
        a.recycle();
        // A copy is edited so the shared resource configuration is left alone. For example, a
        // system font scale of 2.0 with the cap at 1.5 makes inflated text render at 1.5.
        Configuration configuration = new Configuration(
                getResources().getConfiguration());
        if (configuration.fontScale > mFontMaxScale) {
        	configuration.fontScale = mFontMaxScale;
        }
        mContext = context.createConfigurationContext(configuration);
        // Inflation must come before the text sizing and setText calls because they use mTextView.
        // mImage is already read, so the size lookup can tell whether an icon exists.
        init(mContext);
        updateTextSizeIfNoImage(textSize);
        if (mText != null) {
            setText(mText);
        }
        if (mImage != null) {
            mImageView.setImageDrawable(mImage);
        }
        // Runs last so an empty label, which setText(String) leaves visible, ends up hidden.
        updateContentVisibility();
    }

    /**
     * Get the color according the focuse state of the view. It's also accordingly to the
     * enabled state.
     */
    private int getTextColorAccordingState(boolean focused, boolean enabled) {
        // A disabled item always gets the disabled color, whatever its focus.
        if (!enabled) {
            return mTextDisabledColor;
        }
        if (mTextColor != null) {
            if (focused) {
                // The focused color is looked up for the state set {state_focused}; 0 is returned
                // only when no entry of the list matches.
                return mTextColor.getColorForState(new int[]{android.R.attr.state_focused}, 0);
            } else {
                return mTextColor.getDefaultColor();
            }
        } else {
            Log.e(TAG, "mTextColor is null!");
            return this.mContext.getResources().getColor(android.R.color.white);
        }
    }

    /**
     * Get the text color
     * @return the {@link android.content.res.ColorStateList}
     */
    public ColorStateList getTextColor() {
        return mTextColor;
    }

    private void init(Context context) {
        // Pads use the horizontal layout even without the attribute.
        if (!mHorizontalLayout && !SystemUtils.isPadDevice()) {
            LayoutInflater.from(context).inflate(LayoutRes.bottom_bar_item, this, true);
        } else {
            LayoutInflater.from(context).inflate(LayoutRes.bottom_bar_item_horizontal, this, true);
        }
        mImageView = findViewById(IdRes.bottom_bar_item_image);
        android.widget.TextView tView = findViewById(IdRes.bottom_bar_item_text);
        mTextView = tView;
        // When no textColor attribute was given, the layout's own text colors become the state
        // list.
        if (mTextColor == null) {
            mTextColor = tView.getTextColors();
        }
        mTextDisabledColor = getResources().getColor(ColorRes.bottom_bar_item_text_disabled);
        mContainer = findViewById(IdRes.bottom_bar_item_container);
        // set the touch listener for the container
        mContainer.setOnTouchListener(this);
        // At this point mImage may still be null, since the constructor assigns it only after init
        // returns. The icon state is then set later by the caller of init.
        updateFocusUI(mSelected);
    }

    /**
     * Set/unset focused
     * @param focused Whether focused
     */
    private void setFocusState(boolean focused) {
        // Disabled items and items with selection turned off ignore the request. Otherwise the
        // listener hears every call, even when the value does not change.
        if (!isEnabled() || !mSelectEnabled) {
            return;
        }
        mSelected = focused;
        if (mOnSelectedListener != null) {
            mOnSelectedListener.onSelected(this, focused);
        }

    }

    private void startItemAnimation() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(
                mImageView, View.SCALE_X, 0.8f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(
                mImageView, View.SCALE_Y, 0.8f, 1.0f);

        set.setDuration(300);
        set.setInterpolator(new OvershootInterpolator());
        set.play(scaleX).with(scaleY);
        set.start();
    }

    private void updateContentVisibility() {
        if (mText != null && mText.length() != 0) {
            mTextView.setVisibility(VISIBLE);
        } else {
            mTextView.setVisibility(GONE);
        }
        if (mImage == null) {
            mImageView.setVisibility(GONE);
        } else {
            mImageView.setVisibility(VISIBLE);
        }
    }

    /**
     * Callers may pass a look that differs from mSelected; only setFocusState changes the stored
     * state.
     */
    private void updateFocusUI(boolean focused) {
        if (!isEnabled() || !mSelectEnabled) {
            return;
        }
        // the result is not used
        SystemUtils.isVersionBelow15("12");
        if (mImage != null) {
            if (focused) {
                // The focused look uses the pressed drawable state. getCurrent then hands the
                // image view the drawable's currently chosen layer, such as one child of a state
                // list.
                mImage.setState(new int[] {
                        android.R.attr.state_pressed });
            } else {
                mImage.setState(new int[] {
                        android.R.attr.state_enabled });
            }
            mImageView.setImageDrawable(mImage.getCurrent());
        }
        if (mText != null) {
            // Passing enabled as true is correct here because the guard above has already returned
            // for disabled items.
            mTextView.setTextColor(getTextColorAccordingState(focused, true));
        }
        invalidate();
    }

    /**
     * Whether selected
     * {@link android.widget.ImageView#isSelected()}
     */
    public boolean isSelected() {
        // Reads the image view's selected flag, which is separate from mSelected.
        if (mImageView != null) {
            return mImageView.isSelected();
        }
        return false;
    }

    /**
     * Whether seleted
     */
    public boolean isFocused() {
        return mSelected;
    }

    /**
     * Enable or disable selecting
     * @param enabled Whether enable
     */
    public void enableSelect(boolean enabled) {
        mSelectEnabled = enabled;
    }

    /**
     * Set the listener when selected status changed.
     * @param l The {@link OnSelectedListener}
     */
    public void setOnSelectedListener(OnSelectedListener l) {
        mOnSelectedListener = l;
    }

    /** {@inheritDoc} */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (mImageView != null) {
            mImageView.setEnabled(enabled);
            if (mImage != null) {
                // This runs even when selection is disabled, so the icon and text follow the
                // enabled state. The text color is chosen from the stored selection and the new
                // enabled value.
                mImage.setState(mImageView.getDrawableState());
                mImageView.setImageDrawable(mImage.getCurrent());
            }
        }
        if (mTextView != null) {
            mTextView.setTextColor(getTextColorAccordingState(mSelected, enabled));
            mTextView.setEnabled(enabled);
        }
        invalidate();
    }

    /** {@inheritDoc} */
    public void setSelected(boolean selected) {
        if (mImageView != null) {
            mImageView.setSelected(selected);
            invalidate();
        }
    }

    /**
     * Change focuse state of the view.
     * @param selected Whether selected
     */
    public void setFocused(boolean selected) {
        // The look updates before the state, so the listener sees the new visuals when it is
        // called.
        updateFocusUI(selected);
        setFocusState(selected);
    }

    /**
     * Set the image to show
     * @param resource The drawable
     */
    public void setImageResource(Drawable resource) {
        if (resource != null) {
            mImage = resource;
            mImageView.setVisibility(VISIBLE);
            mImageView.setImageDrawable(mImage);
        } else {
            mImageView.setVisibility(GONE);
        }
    }

    public Drawable getImageResource() {
        return mImage;
    }

    /**
     * Set the text to show
     * @param resid The resourece id
     */
    public void setText(int resid) {
        // Resource id 0 hides the label but leaves mText as it was.
        if (resid != 0) {
            mTextView.setText(resid);
            mText = mTextView.getText().toString();
            mTextView.setVisibility(VISIBLE);
        } else {
            mTextView.setVisibility(GONE);
        }
    }

    /**
     * Set the text to show
     **/
    public void setText(String text) {
        mText = text;
        if (text != null) {
            mTextView.setText(text);
            mTextView.setVisibility(VISIBLE);
        } else {
            mTextView.setVisibility(GONE);
        }
    }

    /**
     * Get the text to show
     **/
    public CharSequence getText() {
        return mTextView.getText();
    }

    public void setTextColor(ColorStateList colorStateList) {
        mTextColor = colorStateList;
        // Uses the text view's enabled state, so a disabled item keeps the disabled color.
        mTextView.setTextColor(getTextColorAccordingState(mSelected, mTextView.isEnabled()));
    }

    public void setTextDisabledColor(int color) {
        // Only read at the next color update, such as setEnabled or setTextColor.
        mTextDisabledColor = color;
    }

    private void updateTextSizeIfNoImage(int size) {
        // A size of 0 means "pick a default": the no-image dimension when there is no icon, the
        // regular one otherwise, both resolved from the font-capped context.
        if (size == 0) {
            if (mImage == null) {
                size = mContext.getResources().getDimensionPixelSize(DimenRes.bottom_bar_item_text_size_no_image);
            } else {
                size = mContext.getResources().getDimensionPixelSize(DimenRes.bottom_bar_item_text_size);
            }
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        } else {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setTextSize(int size) {
        updateTextSizeIfNoImage(size);
    }

    boolean handleTouchEvent(View view, MotionEvent me, Rect boundary) {
        boolean ret = true;
        // Masking drops the pointer-index bits, so secondary pointers land in the same cases as
        // the primary one.
        switch (me.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                mOutofBorder = false;
                mReceivedTouchDown = true;
                // an item that cannot be selected drops the rest of this gesture
                mDropNextTouchEvent = !mSelectEnabled;
                // The pressed look shows at once, but the item is only selected on up. When
                // selection is disabled, updateFocusUI returns without changing anything.
                updateFocusUI(true);
                view.playSoundEffect(SoundEffectConstants.CLICK);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Selection needs a down in this gesture, no exit from the bounds, no dropped
                // gesture, and an item not already selected. Lifting outside the bounds or
                // repeating on a selected item therefore does nothing.
                if (!mOutofBorder && !mSelected && mReceivedTouchDown && !mDropNextTouchEvent) {
                    setFocusState(true);
                }
                mReceivedTouchDown = false;
                break;
            case MotionEvent.ACTION_MOVE:
                boolean inside;
                if (boundary == null) {
                    // Global visible rect is in window coordinates; adding the root view's screen
                    // position makes it comparable to the raw screen touch. For example, an item
                    // at window (0,1800)-(270,1920) under a root at screen (0,0) contains raw
                    // (100,1850).
                    getGlobalVisibleRect(mBorderRect);
                    int[] windowOnScreen = new int[2];
                    getRootView().getLocationOnScreen(windowOnScreen);
                    mBorderRect.offset(windowOnScreen[0], windowOnScreen[1]);
                    inside = mBorderRect.contains((int) me.getRawX(), (int) me.getRawY());
                } else {
                    // A supplied boundary is compared with the event's view-relative coordinates,
                    // not screen coordinates.
                    inside = boundary.contains((int) me.getX(), (int) me.getY());
                }
                if (!inside) {
                    mOutofBorder = true;
                    mReceivedTouchDown = false;
                    // Leaving the bounds drops the pressed look unless the item is already
                    // selected, and the rest of the gesture cannot select it.
                    if (!mSelected && !mDropNextTouchEvent) {
                        updateFocusUI(false);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                mReceivedTouchDown = false;
                if (!mSelected && !mDropNextTouchEvent) {
                    updateFocusUI(false);
                }
                break;
            default:
                // Any other action is reported as not handled.
                ret = false;
                break;
        }
        return ret;
    }

    void cancelTouch() {
        // Marking out-of-bounds keeps the following up event from selecting the item.
        mOutofBorder = true;
        if (!mSelected) {
            updateFocusUI(false);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent me) {
        // Returning false lets the container's own touch handling run.
        return false;
    }
}
