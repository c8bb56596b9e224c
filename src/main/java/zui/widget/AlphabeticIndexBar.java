/*
 * Draws a vertical strip of index labels, where a dot label stands for a collapsed run of letters,
 * and lets touch, D-pad and letter keys pick one focused entry. Touch positions become fractional
 * row numbers. setFocusIndex walks from the touched row up or down until findIndex accepts a label
 * from the valid list or, for a dot row, a valid letter interpolated between its neighbours. A
 * focus change redraws the focus circle, may vibrate, shows a popup hint with the letter and calls
 * the listener. A posted Runnable dismisses the popup two seconds after the gesture or key.
 * onMeasure fills the rectangles that drawing and touch handling read.
 */
package zui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import res.ArrayRes;
import app.res.AttrRes;
import app.res.ColorRes;
import app.res.DimenRes;
import app.res.LayoutRes;
import app.res.StyleableIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zui.util.HapticVibrator;
import zui.util.SystemUtils;

public class AlphabeticIndexBar extends View {
    /**
     * Label that is drawn as a small circle instead of text. During focus search it maps to the
     * letters between its two neighbouring labels.
     */
    private static final String DOT = "•";

    /**
     * Extra pixels added on the left and right of the touch rectangle beyond the view's padding,
     * so touches just beside the bar still start a gesture.
     */
    private static final int TOUCH_PADDING = 20;
    private static final String TAG = "IndexBar";
    private static final boolean DEBUG = false;
    /**
     * Milliseconds between the end of a gesture or key move and dismissal of the hint popup.
     */
    private static final int AUTO_HIDE_TIME_INTERVAL = 2000;
    /**
     * Labels drawn top to bottom, one per row of mItemHeight pixels; the list size also fixes
     * mBarHeight.
     */
    private List<String> mAlphabetList;
    /**
     * Labels and letters that may take focus; anything missing here is skipped while searching for
     * focus.
     */
    private List<String> mValidAlphabetList;
    private int mItemHeight;
    private int mBarWidth;
    private int mBarHeight;
    private int mBgColor;//背景颜色
    private int mTextColor;//文字颜色
    private int mDotRadius;//中间点的半径（用于产生省略号的效果）
    private int mTextSize;//字母大小
    private int mFocusedCircleRadius;//焦点圆的半径（用于设置按中某个字母后，实心圈的大小）
    /**
     * -1 means nothing is focused, and drawFocus then draws nothing.
     */
    private int mFocusIndex;//焦点所在下标
    private int mFocusedTextColor;//焦点字母的颜色
    private int mFocusedBgColor;//焦点圈的颜色
    /**
     * Row under the latest touch, clamped to the list range in dispatchTouchEvent.
     */
    private int mCurrentFocusIndex;

    private TextPaint mTextPaint;
    private Paint mPaint;

    private Context mContext;
    /**
     * Direction setFocusIndex searches from a touched row that can't take focus: toward earlier
     * rows when true, later rows otherwise.
     */
    private boolean mFallbackUpward = true;

    /**
     * For a dot row this holds the interpolated letter rather than the dot. It stays null until
     * the first focus change.
     */
    private String mFocusedAlphabet;

    private OnFocusedAlphabetChangeListener mChangeListener;

    /**
     * Bar area inside the paddings, set in onMeasure; rows are laid out from its top.
     */
    private RectF mIndexBarRect = new RectF();
    /**
     * Area that accepts ACTION_DOWN: the full measured height, and the width plus TOUCH_PADDING on
     * each side.
     */
    private RectF mTouchRect = new RectF();

    private int mPaddingStart;
    private int mPaddingTop;

    private boolean mIsHorizontal;
    private int mHintCircleRadius;
    private int mHintTextSize;
    private int mHintTextColor;
    private HapticVibrator mVibHelper;

    private PopupWindow mHintWindow;
    private TextView mHintTextView;
    /**
     * Window y position for the hint popup, computed once when the popup is created.
     */
    private int mHintCircleY;
    private Handler mHandler = new Handler();
    /**
     * Posted by hideHintWindowWithDelay and removed on a new touch press or on detach.
     */
    private Runnable mHintRunnable = new Runnable() {
        @Override
        public void run() {
            if (mHintWindow != null) {
                mHintWindow.dismiss();
            }
        }
    };

    private int mPaddingEnd;

    private int mPaddingBottom;

    public AlphabeticIndexBar(Context context) {
        this(context, null);
    }

    public AlphabeticIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, AttrRes.alphabeticIndexBarStyle);
    }

    public AlphabeticIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Orientation is read before initAttributes because item height, default paddings and default
     * label lists depend on it. Colours and sizes are applied to the paints only at draw time.
     */
    public AlphabeticIndexBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        // Focusable so the view receives the key events handled in dispatchKeyEvent.
        setFocusable(true);
        mIsHorizontal = isHorizontal(mContext);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mVibHelper = new HapticVibrator(mContext);
    }

    /**
     * Handles only ACTION_UP. Key-down events and keys not listed here go to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        int action = event.getAction();
        if (action == KeyEvent.ACTION_UP) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    moveFocusWithKey(true);
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    moveFocusWithKey(false);
                    handled = true;
                    break;
                default:
                    if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
                        // Letter keys map by offset from KEYCODE_A, so KEYCODE_C, two codes after
                        // KEYCODE_A, gives "C". Pound or Shift+3 gives "#".
                        setFocusAlphabet(String.valueOf((char) (keyCode - KeyEvent.KEYCODE_A + 'A')), false);
                        handled = true;
                    } else if (keyCode == KeyEvent.KEYCODE_POUND
                            || (keyCode == KeyEvent.KEYCODE_3 && event.isShiftPressed())) {
                        setFocusAlphabet("#", false);
                        handled = true;
                    }
                    break;
            }
        }
        if (handled) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Moves focus one row and walks past rows that can't take focus. Moving up passes pos equal to
     * the old row, so a dot directly above gets a fraction of 1 and scans down from the letter
     * just before the next label. Moving down passes pos equal to the new row, so a dot gets a
     * fraction of 0 and scans up from the label above it. If no row accepts, mFocusIndex stays
     * unchanged and nothing else happens.
     */
    private void moveFocusWithKey(boolean up) {
        int oldIndex = mFocusIndex;
        String oldFocusAlphabet = mFocusedAlphabet;
        if (up) {
            if (mFocusIndex - 1 >= 0) {
                setFocusIndex(mFocusIndex - 1, mFocusIndex, true);
            }
        } else {
            if (mFocusIndex + 1 < mAlphabetList.size()) {
                setFocusIndex(mFocusIndex + 1, mFocusIndex + 1, false);
            }
        }
        // The popup is shown before the listener runs, and its dismissal is scheduled last,
        // because hideHintWindowWithDelay does nothing unless the popup is showing.
        if (oldIndex != mFocusIndex) {
            invalidate();
            vibration();
            showHintWindow();
            OnFocusedAlphabetChangeListener changeListener = mChangeListener;
            if (changeListener != null) {
                changeListener.OnFocusedAlphabetChanged(oldFocusAlphabet, mFocusedAlphabet);
            }
            hideHintWindowWithDelay();
        }
    }

    /**
     * Set focus Alphabet, if add alphabet like '4', Auto select '#'
     *
     * @param alphabet the new focus alphabet
     */
    public void setFocusAlphabet(String alphabet) {
        setFocusAlphabet(alphabet, true);
    }

    /**
     * Finds the row for a letter: an exact label match, or else the row before the first non-dot
     * label whose first character sorts after the input's first character. For labels starting
     * "#", "A" and input "4", '#' (35) is below '4' (52) and 'A' (65) is above, so row 0, "#", is
     * chosen. Input sorting after every label, or before the first one, finds no row, and the call
     * returns without change. The valid list is not consulted. With notify false, the call also
     * vibrates, shows the hint popup and schedules its dismissal; the listener is called either
     * way.
     */
    public void setFocusAlphabet(String alphabet, boolean notify) {
        if (alphabet == null) {
            return;
        }
        int index;
        if (mAlphabetList.contains(alphabet)) {
            index = mAlphabetList.indexOf(alphabet);
        } else {
            //added number alphabet will use '#'
            index = -1;
            for (int i = 0; i < mAlphabetList.size(); i++) {
                char letter = mAlphabetList.get(i).charAt(0);
                //find the position
                if (letter != DOT.charAt(0) && letter > alphabet.charAt(0)) {
                    index = i - 1;
                    break;
                }
            }
        }
        //find the closet alpahbet index
        if (index == -1) {
            return;
        }

        String oldAlphabet = mFocusedAlphabet;
        int oldPos = mFocusIndex;

        mFocusIndex = index;
        // The given string is stored even when the row is unchanged. A second letter that maps to
        // the same row then replaces the text without a redraw or a listener call.
        mFocusedAlphabet = alphabet;

        if (oldPos == index) {
            return;
        }

        invalidate();

        if (!notify) {
            vibration();
            showHintWindow();
        }

        OnFocusedAlphabetChangeListener changeListener = mChangeListener;
        if (changeListener != null) {
            changeListener.OnFocusedAlphabetChanged(oldAlphabet, mFocusedAlphabet);
        }

        if (!notify) {
            hideHintWindowWithDelay();
        }
    }

    /**
     * Called on each key-driven focus move and on each touch that changes the focused row.
     */
    private void vibration() {
        mVibHelper.vibrateWithFourPulses(2, 29, 29,
                10, 10, 50, 50, -1, true);
    }

    /**
     * Every event except an ACTION_DOWN outside mTouchRect is consumed. Returning false there
     * keeps the rest of that gesture from being delivered to this view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // With the bar top at 20 and rows 40 px tall, y = 130 gives fIndex 2.75 and row 2. The
        // fraction steers the letter choice inside a dot row.
        float fIndex = (y - mIndexBarRect.top) / mItemHeight;
        mCurrentFocusIndex = (int) Math.floor(fIndex);
        // Clamping keeps the first or last row focused while a finger is dragged above or below
        // the bar.
        if (mCurrentFocusIndex < 0) {
            mCurrentFocusIndex = 0;
        } else if (mCurrentFocusIndex >= mAlphabetList.size()) {
            mCurrentFocusIndex = mAlphabetList.size() - 1;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mTouchRect.contains(x, y)) {
                    return false;
                }
                // A new gesture drops the dismiss queued when the last one ended.
                mHandler.removeCallbacks(mHintRunnable);
                checkFocusChange(mCurrentFocusIndex, fIndex);
                break;
            case MotionEvent.ACTION_MOVE:
                checkFocusChange(mCurrentFocusIndex, fIndex);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Lifting or cancelling only schedules dismissal of the popup; focus stays where
                // the gesture left it.
                hideHintWindowWithDelay();
                break;
            default:
                break;
        }
        return true;
    }

    private void hideHintWindowWithDelay() {
        if (mHintWindow != null && mHintWindow.isShowing()) {
            // Dismissal is scheduled only while the popup is showing, replacing an earlier one.
            mHandler.removeCallbacks(mHintRunnable);
            mHandler.postDelayed(mHintRunnable, AUTO_HIDE_TIME_INTERVAL);
        }
    }

    /**
     * Refreshes focus when the touched row differs from the focused one or, inside a dot row, when
     * the interpolated letter changed. After clamping the row is never negative, so the first test
     * is true whenever nothing is focused, and isAlphabetChangedInSameIndex never reads row -1.
     * Vibration follows only a row change; a new letter within the same dot row only redraws,
     * updates the popup and calls the listener.
     */
    private void checkFocusChange(int index, float pos) {
        if (index != mFocusIndex || isAlphabetChangedInSameIndex(index, pos)) {
            int oldIndex = mFocusIndex;
            String oldFocusAlphabet = mFocusedAlphabet;
            setFocusIndex(index, pos, mFallbackUpward);
            invalidate();
            showHintWindow();
            if (oldIndex != mFocusIndex) {
                vibration();
            }
            OnFocusedAlphabetChangeListener changeListener = mChangeListener;
            if (changeListener != null) {
                changeListener.OnFocusedAlphabetChanged(oldFocusAlphabet, mFocusedAlphabet);
            }
        }
    }

    /**
     * Creates the popup on first use, then sets its text to the focused letter and shows it at
     * mHintCircleY.
     */
    private void showHintWindow() {
        if (mHintWindow == null) {
            createHintWindow();
        }
        if (mHintTextView != null) {
            mHintTextView.setText(mFocusedAlphabet);
        }
        mHintWindow.showAtLocation(this, Gravity.TOP|Gravity.CENTER, 0, mHintCircleY);
    }

    /**
     * Builds a square popup whose side equals mHintCircleRadius, with a transparent background so
     * only the inflated layout shows. It is neither touchable nor focusable, so touches and keys
     * keep reaching the bar. Its y is the bar's vertical middle minus the radius. With a visible
     * top of 100, top padding 20, bar height 600 and radius 80, y = 100 + 20 + 300 − 80 = 340. The
     * status bar height for the current orientation is added when it can be read.
     */
    private void createHintWindow() {
        mHintWindow = new PopupWindow(mContext);
        View content = LayoutInflater.from(mContext).inflate(mContext.getResources()
                .getLayout(LayoutRes.alphabetic_hint_circle), null);
        // If the layout has no text1 view, the text is never set, though the popup still shows.
        mHintTextView = content.findViewById(android.R.id.text1);
        if (mHintTextView != null) {
            mHintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mHintTextSize);
            mHintTextView.setTextColor(mHintTextColor);
        }
        mHintWindow.setContentView(content);
        mHintWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mHintWindow.setHeight(mHintCircleRadius);
        mHintWindow.setWidth(mHintCircleRadius);
        mHintWindow.setTouchable(false);
        mHintWindow.setFocusable(false);
        Rect anchorRect = new Rect();
        getGlobalVisibleRect(anchorRect);
        mHintCircleY = anchorRect.top + mPaddingTop + mBarHeight / 2 - mHintCircleRadius;
        int statusBarHeight = -1;
        if (mIsHorizontal) {
            statusBarHeight = SystemUtils.getSystemDimensionWithDefault("status_bar_height_landscape", -1);
        } else {
            statusBarHeight = SystemUtils.getSystemDimensionWithDefault("status_bar_height_portrait", -1);
        }
        if (statusBarHeight != -1) {
            mHintCircleY += statusBarHeight;
        }
    }

    /**
     * Stores the paddings used by onMeasure and the padding getters. Nothing here requests a
     * layout, so the values apply at the next measure pass.
     */
    public void setPaddings(int paddingStart, int paddingTop, int paddingEnd, int paddingBottom) {
        this.mPaddingStart = paddingStart;
        this.mPaddingTop = paddingTop;
        this.mPaddingEnd = paddingEnd;
        this.mPaddingBottom = paddingBottom;
    }

    /**
     * Removes the pending dismissal and closes a showing popup, so neither outlives the view's
     * attachment to its window.
     */
    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mHintRunnable);
        if (mHintWindow != null && mHintWindow.isShowing()) {
            mHintWindow.dismiss();
        }
        super.onDetachedFromWindow();
    }

    /**
     * The bar and every label are drawn first, then the focus circle and the focused label are
     * painted on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawIndexBar(canvas);
        drawFocus(canvas);
    }

    /**
     * Relies on drawIndexBar having set the text size and centre alignment on mTextPaint earlier
     * in the same pass. The circle is centred half an item below the focused row's top.
     */
    private void drawFocus(Canvas canvas) {
        if (mFocusIndex != -1) {
            float midX = mIndexBarRect.left + (mIndexBarRect.right - mIndexBarRect.left) / 2;
            mPaint.setColor(mFocusedBgColor);
            canvas.drawCircle(midX, mIndexBarRect.top + mItemHeight * mFocusIndex + mItemHeight/2, mFocusedCircleRadius, mPaint);
            mTextPaint.setColor(mFocusedTextColor);
            drawAlphaBet(canvas, mFocusIndex, midX, mTextPaint);
        }
    }

    /**
     * Fills mIndexBarRect with the background colour, then draws each row's label centred on midX.
     */
    private void drawIndexBar(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBgColor);

        canvas.drawRect(mIndexBarRect, mPaint);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mTextSize);


        for (int i = 0; i < mAlphabetList.size(); i++) {
            float midX = mIndexBarRect.left + (mIndexBarRect.right - mIndexBarRect.left) / 2;
            drawAlphaBet(canvas, i, midX, mTextPaint);
        }
    }

    /**
     * Dot rows draw a filled circle of mDotRadius at the row centre in the paint's current colour.
     * Other labels are drawn as text on a baseline that centres them in their row.
     */
    private void drawAlphaBet(Canvas canvas, int index, float midX, TextPaint textPaint) {
        String alphabet = mAlphabetList.get(index);
        if (DOT.equals(alphabet)) {
            canvas.drawCircle(midX, mIndexBarRect.top + mItemHeight * index + mItemHeight/2, mDotRadius, textPaint);
        } else {
            canvas.drawText(alphabet, midX, getTextBaseline(mTextPaint, index), textPaint);
        }
    }

    /**
     * The baseline is the row centre plus half the font's top-to-bottom height minus its bottom.
     * With fm.top = −30 and fm.bottom = 8, the baseline sits 38 / 2 − 8 = 11 px below the centre.
     */
    private float getTextBaseline(TextPaint paint, int index) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return mIndexBarRect.top + mItemHeight * index + mItemHeight/2
                + ((fm.bottom - fm.top)/2 - fm.bottom);
    }

    /**
     * Ignores the parent's measure specs: the size is the bar plus the four paddings. With
     * paddingStart 10, bar width 40 and paddingEnd 10, the view is 60 px wide and the touch
     * rectangle runs from −20 to 80.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mBarWidth + mPaddingStart + mPaddingEnd,
                mBarHeight + mPaddingTop + mPaddingBottom);
        mIndexBarRect.set(mPaddingStart, mPaddingTop,
                mPaddingStart + mBarWidth,
                mPaddingTop + mBarHeight);
        mTouchRect.set(mIndexBarRect.left - mPaddingStart - TOUCH_PADDING,
                mIndexBarRect.top - mPaddingTop,
                mIndexBarRect.right + mPaddingEnd + TOUCH_PADDING,
                mIndexBarRect.bottom + mPaddingBottom);
    }

    /**
     * Decides whether a row can take focus and, if so, stores its letter in mFocusedAlphabet. A
     * plain label qualifies only when it is in the valid list. A dot row maps the fraction pos −
     * index onto the letters between its neighbours: with 'H' above, 'M' below and fraction 0.5,
     * ceil(4 × 0.5) = 2 gives 'J'. A dot in the first or last row never qualifies.
     */
    private boolean findIndex(int index, float pos, boolean up) {
        String alphabet = mAlphabetList.get(index);
        if (DOT.equals(alphabet)) {
            // Searching upward, the scan goes from the interpolated letter back toward the letter
            // above. It gives up on reaching that letter, so setFocusIndex tries the row above
            // next.
            if (up) {
                if (index + 1 < mAlphabetList.size()) {
                    char upLetter = mAlphabetList.get(index + 1).charAt(0);
                    char downLetter = index - 1 >= 0 ? mAlphabetList.get(index - 1).charAt(0) : 0;
                    if (downLetter != 0) {
                        int newCh = (int) Math.ceil((upLetter - downLetter - 1) * (pos - index)) + downLetter;
                        while (true) {
                            newCh = (char) newCh;
                            if (newCh == downLetter) {
                                return false;
                            }
                            if (mValidAlphabetList.contains(String.valueOf((char) newCh))) {
                                mFocusedAlphabet = String.valueOf((char) newCh);
                                return true;
                            }
                            newCh--;
                        }
                    }
                }
                return false;
            }

            /**
             * e.g. "abcD..."
             */
            if (index - 1 >= 0) {
                // Searching downward, the scan runs forward from the interpolated letter and stops
                // before the letter below, leaving the next row to setFocusIndex.
                char downLetter = mAlphabetList.get(index - 1).charAt(0);
                char upLetter = index + 1 < mAlphabetList.size() ? mAlphabetList.get(index + 1).charAt(0) : 0;
                if (upLetter != 0) {
                    for (int tmpCh = (char) (downLetter + ((int) Math
                            .ceil((upLetter - downLetter - 1) * (pos - index))));
                         tmpCh != upLetter; tmpCh++) {
                        tmpCh = (char) tmpCh;
                        if (mValidAlphabetList.contains(String.valueOf((char) tmpCh))) {
                            mFocusedAlphabet = String.valueOf((char) tmpCh);
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        if (mValidAlphabetList.contains(alphabet)) {
            mFocusedAlphabet = alphabet;
            return true;
        }
        return false;
    }

    /**
     * True only while the focus and the touch are on the same dot row, that row has neighbours on
     * both sides, and the raw interpolated letter differs from the focused one. For example,
     * moving from fraction 0.5 to 0.8 between 'H' and 'M' gives ceil(3.2) = 4, 'L' instead of 'J'.
     * The raw letter is compared, not the valid letter findIndex would pick.
     */
    private boolean isAlphabetChangedInSameIndex(int index, float adjIndex) {
        if (DOT.equals(mAlphabetList.get(mFocusIndex)) && index == mFocusIndex) {
            if (mFocusIndex - 1 >= 0 && mFocusIndex + 1 < mAlphabetList.size()) {
                char downLetter = mAlphabetList.get(mFocusIndex - 1).charAt(0);
                char upLetter = mAlphabetList.get(mFocusIndex + 1).charAt(0);
                char tmpCh = (char) (downLetter + ((int) Math.ceil((upLetter - downLetter - 1) * (adjIndex - index))));
                return tmpCh != mFocusedAlphabet.charAt(0);
            }
        }
        return false;
    }

    /**
     * Walks from index toward the top or the bottom until findIndex accepts a row, then records
     * that row in mFocusIndex; pos stays fixed across the walk. When no row qualifies or index is
     * out of range, mFocusIndex and mFocusedAlphabet keep their old values.
     */
    private void setFocusIndex(int index, float pos, boolean up) {
        if (index >= 0 && index < mAlphabetList.size()) {
            if (up) {
                while (index >= 0) {
                    if (findIndex(index, pos, up)) {
                        mFocusIndex = index;
                        break;
                    } else {
                        index--;
                    }
                }
            } else {
                while (index < mAlphabetList.size()) {
                    if (findIndex(index, pos, up)) {
                        mFocusIndex = index;
                        break;
                    } else {
                        index++;
                    }
                }
            }
        }
    }

    /**
     * Reads styled attributes with resource defaults. Custom start and end paddings use −1 to mark
     * an unset value, then fall back to paddingLeft or paddingRight, and finally to an orientation
     * default. The dot radius is not styleable. The array is recycled at the end, so every read
     * must come before that.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.AlphabeticIndexBar, defStyleAttr, defStyleRes);
        mBgColor = typedArray.getColor(StyleableIds.AlphabeticIndexBar_doi_bgColor, context.getResources().getColor(ColorRes.alphbetic_default_color));
        mTextSize = typedArray.getDimensionPixelSize(StyleableIds.AlphabeticIndexBar_doi_textSize, context.getResources().getDimensionPixelSize(DimenRes.doi_default_item_text_size));
        mDotRadius = context.getResources().getDimensionPixelSize(DimenRes.doi_default_dot_radius);
        mTextColor = typedArray.getColor(StyleableIds.AlphabeticIndexBar_doi_textColor, context.getResources().getColor(ColorRes.default_textcolor, context.getTheme()));
        mFocusedCircleRadius = typedArray.getDimensionPixelSize(StyleableIds.AlphabeticIndexBar_doi_focusedCircleRadius, context.getResources().getDimensionPixelSize(DimenRes.doi_default_focus_circle_radius));
        mFocusedTextColor = typedArray.getColor(StyleableIds.AlphabeticIndexBar_doi_focusedTextColor, context.getResources().getColor(ColorRes.white));
        mFocusedBgColor = typedArray.getColor(StyleableIds.AlphabeticIndexBar_doi_focusedBgColor, context.getResources().getColor(ColorRes.zui_dark_green));
        mHintTextColor = typedArray.getColor(StyleableIds.AlphabeticIndexBar_doi_hintTextColor, context.getResources().getColor(ColorRes.alphbetic_hinttextcolor));
        mHintTextSize = typedArray.getDimensionPixelSize(StyleableIds.AlphabeticIndexBar_doi_hintTextSize, context.getResources().getDimensionPixelSize(DimenRes.doi_hint_alphabet_text_size));
        mHintCircleRadius = typedArray.getDimensionPixelSize(StyleableIds.AlphabeticIndexBar_doi_hintCircleRadius, context.getResources().getDimensionPixelSize(DimenRes.doi_hint_circle_radius));
        CharSequence[] itemLabels = typedArray.getTextArray(StyleableIds.AlphabeticIndexBar_doi_itemLabels);
        mAlphabetList = getListFromCharsWithDefaultValue(itemLabels);

        CharSequence[] validAlphabets = typedArray.getTextArray(StyleableIds.AlphabeticIndexBar_doi_validItems);
        mValidAlphabetList = getListFromCharsWithDefaultValue(validAlphabets);

        int defaultItemHeight =  mIsHorizontal ? context.getResources().getDimensionPixelSize(DimenRes.doi_item_height_landscape) : context.getResources().getDimensionPixelSize(DimenRes.doi_item_height_portrait);
        mItemHeight = typedArray.getDimensionPixelSize(StyleableIds.AlphabeticIndexBar_doi_itemHeight, defaultItemHeight);
        mBarWidth = typedArray.getDimensionPixelSize(StyleableIds.AlphabeticIndexBar_doi_barWidth, context.getResources().getDimensionPixelSize(DimenRes.doi_bar_height));
        // Derived once from the label count: 27 labels of 40 px give 1080 px.
        mBarHeight = mItemHeight * mAlphabetList.size();
        int defaultPadding = mIsHorizontal ? context.getResources().getDimensionPixelSize(DimenRes.doi_default_padding_hor) : context.getResources().getDimensionPixelSize(DimenRes.doi_default_padding_ver);
        mPaddingStart = typedArray.getDimensionPixelSize(StyleableIds.AlphabeticIndexBar_doi_paddingStart, -1);
        if (mPaddingStart == -1) {
            mPaddingStart = typedArray.getDimensionPixelSize(StyleableIds.AlphabeticIndexBar_android_paddingLeft, defaultPadding);
        }
        mPaddingEnd = typedArray.getDimensionPixelSize(StyleableIds.AlphabeticIndexBar_doi_paddingEnd, -1);
        if (mPaddingEnd == -1) {
            mPaddingEnd = typedArray.getDimensionPixelSize(StyleableIds.AlphabeticIndexBar_android_paddingRight, defaultPadding);
        }
        mPaddingTop = typedArray.getDimensionPixelSize(StyleableIds.AlphabeticIndexBar_android_paddingTop, context.getResources().getDimensionPixelSize(DimenRes.default_padding_vertical));
        mPaddingBottom = typedArray.getDimensionPixelSize(StyleableIds.AlphabeticIndexBar_android_paddingBottom, context.getResources().getDimensionPixelSize(DimenRes.default_padding_vertical));
        // Row focused at start, −1 for none; mFocusedAlphabet is not set from it.
        mFocusIndex = typedArray.getInt(StyleableIds.AlphabeticIndexBar_doi_defaultFocus, -1);
        mFallbackUpward = typedArray.getBoolean(StyleableIds.AlphabeticIndexBar_doi_fallbackUpward, true);
        typedArray.recycle();
    }


    /**
     * Converts an attribute text array into strings. A missing or empty array yields the
     * orientation's default label array as a fixed-size Arrays.asList list, so an unset valid list
     * holds the same default labels.
     */
    private List<String> getListFromCharsWithDefaultValue(CharSequence[] charSequence) {
        if (charSequence == null || charSequence.length == 0) {
            return mIsHorizontal ? Arrays.asList(mContext.getResources().getStringArray(ArrayRes.alphabetic_indexbar_alphabets_landscape)) :
                    Arrays.asList(mContext.getResources().getStringArray(ArrayRes.alphabetic_indexbar_alphabets_portrait));
        } else {
            List<String> res = new ArrayList<>();
            for (int i = 0; i < charSequence.length; i++) {
                res.add(String.valueOf(charSequence[i]));
            }
            return res;
        }
    }

    /**
     * Landscape counts as horizontal except for an Activity in multi-window mode. Any other
     * Context in landscape is treated as horizontal.
     */
    private boolean isHorizontal(Context context) {
        int ori = context.getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            if (context instanceof Activity) {
                Activity mainActivity = (Activity) context;
                if (mainActivity != null && mainActivity.isInMultiWindowMode()) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The padding getters return the values kept in this class, not the View's own padding, so
     * callers see what onMeasure uses.
     */
    @Override
    public int getPaddingTop() {
        return mPaddingTop;
    }

    @Override
    public int getPaddingBottom() {
        return mPaddingBottom;
    }

    @Override
    public int getPaddingStart() {
        return mPaddingStart;
    }

    @Override
    public int getPaddingEnd() {
        return mPaddingEnd;
    }

    public void setOnFocusedAlphabetChangeListener(OnFocusedAlphabetChangeListener listener) {
        mChangeListener = listener;
    }

    /**
     * Replaces the list reference used by later focus searches. The current focus and the drawn
     * bar stay as they are until the next change or redraw.
     */
    public void setValidAlphabetList(List<String> validAlphabetList) {
        this.mValidAlphabetList = validAlphabetList;
    }

    /**
     * Called on focus changes from touch, keys and setFocusAlphabet. oldAlphabet is null before
     * the first focus.
     */
    public interface OnFocusedAlphabetChangeListener {
        void OnFocusedAlphabetChanged(String oldAlphabet, String newAlphabet);
    }
}
