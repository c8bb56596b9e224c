/*
 * Draws and drives an on-screen keyboard with two boards, a letter-and-number board and a symbol
 * board, built on the platform KeyboardView. Touches go to the platform view first, which calls
 * the inner action listener. That listener routes each key code to typing, delete, done, hide,
 * board switch or shift handling, and records the pressed key for highlighting. Key positions are
 * recomputed from the view width on each board change and after a size update. Each draw lets the
 * platform paint the keys, then repaints the function keys and the pressed key on top with their
 * own colours and icons. Typed characters leave through a listener, while delete can fall back to
 * a key event on a bound EditText.
 */
package zui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.res.ColorRes;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.StyleableIds;
import app.res.KeyboardXmlIds;

import theme.ThemeManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Extends ZuiKeyboardView and fills in IKeyboardViewX; its state (board flag, shift flag, pressed
 * key, overlay list) is read by the draw pass and changed by the touch and key callbacks.
 */
public class StandardKeyboardViewX extends ZuiKeyboardView implements IKeyboardViewX {

    /**
     * Sentinel meaning no custom value, so the default applies; because -1 is also opaque white as
     * an ARGB colour int, white passed where this is checked selects the fallback instead.
     */
    public static final int INVALID_COLOR = -1;

    private static final String TAG = "StandardKeyboardView";
    /**
     * Alphabet searched by isLetterKey; labels are lowercased before the lookup, so upper-case
     * letters match too.
     */
    private static final String LETTER_KEY_CHAR_WORD_STRING = "abcdefghijklmnopqrstuvwxyz";  // no upper words
    private static final int GRID_HEIGHT = 5;
    /**
     * Keys per full row; ten cells and nine gaps span the inner width in the layout pass.
     */
    private static final int GRID_WIDTH = 10;

    public ZuiKeyboard mKeyboardLetterNumber;
    public ZuiKeyboard mKeyboardSymbols;

    /**
     * Overlay entries for the function keys, rebuilt on every draw by updateReDrawKeys and patched
     * for shift by reDrawCapsLock; null until the first draw.
     */
    public ArrayList<CustomKey> mReDrawKeys;
    private Context mContext;
    private Canvas mCanvas;
    private Paint mPaint;
    /**
     * Shift state; onShiftPress flips it and rewrites letter labels and codes to match, and the
     * shift overlay colour and icon follow it.
     */
    private boolean mIsUpper = false;//is lower by default
    /**
     * True while the letter-number board is shown; it picks which codes count as function keys and
     * which space width the last row uses.
     */
    private boolean mIsLetterNumber = true;//is letter number by default
    // cache arguments
    private boolean mIsDrawKeyboardKeysLayout = false;
    /**
     * Pressed key, painted last so it covers both the platform keys and the overlays; set in
     * onPress, cleared on ACTION_UP.
     */
    private CustomKey mTouchKey;
    /**
     * Last and previous sizes from onSizeChanged; requestSizeChanged replays them and
     * updateKeyboardViewSize overwrites them first.
     */
    private int mLastWidth = 0;
    /**
     * Usable width per orientation: the screen size on that axis minus both side insets, worked
     * out once at init.
     */
    private int mPortWidth = 0;
    private int mLandWidth = 0;
    private int mLastHeight = 0;
    private int mOldWidth = 0;
    private int mOldHeight = 0;

    // get resource from res
    private Typeface mKeyFont;
    private int mKeyTextNormalColor;
    private int mKeyTextPressColor;
    private int mKeyPressBgColor;
    private int mFunctionKeyBgColor;
    private int mFunctionKeyPressBgColor;
    private int mCapsLockUpperBgColor;
    private int mConfirmKeyBgColor;
    private int mConfirmKeyPressBgColor;
    private int mConfirmKeyTextColorNormal;
    private int mConfirmKeyTextColorPress;
    private int mKeyTextSize;
    private float mKeyRadiusCorner;
    /**
     * Pixel gap between neighbouring keys, used by every row of the layout pass.
     */
    private int mKeyDefaultGap;
    private int mOrientation;
    // get resource from res
    private Drawable mDeleteKeyPressBgIcon;
    private Drawable mCapsLockKeyPressBgIcon;
    private Drawable mCapsLockKeyNormalBgIcon;
    private Drawable mCapsLockKeyBgIcon;
    private Drawable mDeleteKeyBgIcon;
    /**
     * Target of the fallback delete event and source of the length filter read by
     * updateKeyboardViewStatus; both steps are skipped while it is null.
     */
    private EditText mBindEditText = null;
    private int mEditTextMinLength = 0;
    /**
     * Integer.MAX_VALUE here means no max was given, which lets updateKeyboardViewStatus adopt the
     * bound EditText's LengthFilter.
     */
    private int mEditTextMaxLength = Integer.MAX_VALUE;

    // listeners
    private OnKeyDeletePressListener mOnKeyDeletePressListener = null;
    private OnKeyDonePressListener mOnKeyDonePressListener = null;
    private OnKeyCharPressListener mOnKeyCharPressListener = null;
    private OnKeyPressHapticFeedbackListener mOnKeyPressHapticFeedbackListener = null;
    private OnKeyPressPlaySoundEffectListener mOnKeyPressPlaySoundEffectListener = null;
    /**
     * Callbacks from the platform KeyboardView: onPress as a key goes down, onKey when the key is
     * activated, onRelease as it goes up; text and swipe callbacks do nothing.
     */
    private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Function keys use the negative Keyboard KEYCODE_ constants, so any other code is
            // treated as a character; KEYCODE_CANCEL only hides the view.
            switch (primaryCode) {
                case Keyboard.KEYCODE_DONE:
                    onKeyDonePress();
                    break;
                case Keyboard.KEYCODE_DELETE:
                    onKeyDeletePress();
                    break;
                case Keyboard.KEYCODE_CANCEL:
                    hideKeyboard();
                    break;
                case Keyboard.KEYCODE_MODE_CHANGE:
                    onModeChangePress();
                    break;
                case Keyboard.KEYCODE_SHIFT:
                    onShiftPress();
                    break;
                default:
                    onKeyCharPress(primaryCode);
                    break;
            }
        }

        @Override
        public void onPress(int primaryCode) {
            // Marks the pressed key for highlighting on the next draw.
            onPressKeys(primaryCode);
        }

        @Override
        public void onRelease(int primaryCode) {
            // Rebuilds the shift overlay for the current shift state and asks for a redraw once
            // the key is let go.
            reDrawCapsLock();
            invalidate();
        }

        @Override
        public void onText(CharSequence charSequence) {

        }


        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }
    };

    public StandardKeyboardViewX(Context context) {
        this(context, null);
    }

    public StandardKeyboardViewX(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; init runs after super so getContext() and getResources() are
     * usable.
     */
    public StandardKeyboardViewX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Decides whether a key takes the wider function-key width in the layout pass. On the
     * letter-number board that is delete, done, mode change and shift; on the symbol board code 46
     * takes the place of shift.
     */
    private boolean isCustomKey(int code) {
        if (mIsLetterNumber) {
            return code == Keyboard.KEYCODE_DELETE || code == Keyboard.KEYCODE_DONE
                    || code == Keyboard.KEYCODE_MODE_CHANGE || code == Keyboard.KEYCODE_SHIFT;
        } else {
            return code == Keyboard.KEYCODE_DELETE || code == Keyboard.KEYCODE_DONE
                    || code == Keyboard.KEYCODE_MODE_CHANGE || code == 46;
        }
    }

    /**
     * A label counts as a letter when its lowercase form occurs inside the alphabet string, so "Q"
     * and "q" match while "1" or "?" do not.
     */
    private boolean isLetterKey(String label) {
        return LETTER_KEY_CHAR_WORD_STRING.indexOf(label.toLowerCase()) > -1;
    }

    /**
     * Code 32 marks the space key, which gets the stretched width in the last row.
     */
    private boolean isWhitespaceKey(int code) {
        return code == 32;
    }

    /**
     * Fills a rounded rect over the key and returns it so the label can be centred in the same
     * box. An INVALID_COLOR background falls back to the confirm key colour, and a radius of zero
     * or less falls back to the resource radius; callers pass -1 for that.
     */
    private RectF drawKeyBg(Canvas canvas, Keyboard.Key key, int bgColor, float tempRadiusCorner) {
        if (bgColor != INVALID_COLOR) {
            mPaint.setColor(bgColor);
        } else {
            mPaint.setColor(mConfirmKeyBgColor);
        }
        float radius = mKeyRadiusCorner;
        if (tempRadiusCorner > 0) {
            radius = tempRadiusCorner;
        }
        // Key coordinates are relative to the padded content area, so padding is added, and the
        // box reaches one pixel past the key on every side.
        RectF rectF = new RectF(key.x + this.getPaddingLeft() - 1,
                key.y + this.getPaddingTop() - 1,
                key.x + key.width + this.getPaddingLeft() + 1,
                key.y + key.height + this.getPaddingTop() + 1);
        canvas.drawRoundRect(rectF, radius, radius, mPaint);
        return rectF;
    }

    /**
     * Draws the label in the key font and size, centred in rectf; returns at once for a null
     * label, and INVALID_COLOR picks the normal text colour.
     */
    private void drawKeyLabel(Canvas canvas, Keyboard.Key key, RectF rectf, int fontColor) {
        float centerX = 0;
        int centerY = 0;
        if (key.label == null) {
            return;
        }

        mPaint.setTextAlign(Paint.Align.CENTER);
        if (fontColor != INVALID_COLOR) {
            mPaint.setColor(fontColor);
        } else {
            mPaint.setColor(mKeyTextNormalColor);
        }
        mPaint.setTypeface(mKeyFont);

        mPaint.setAntiAlias(true);
        mPaint.setTextSize(mKeyTextSize);
        Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
        // Baseline that centres the font's top-to-bottom box in the rect: for a rect from 0 to 100
        // with metrics top -30 and bottom 8, (100 - 8 + 30) / 2 gives 61.
        centerY = (int) ((rectf.bottom + rectf.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2.0F);
        centerX = rectf.centerX();
        mPaint.setTextAlign(Paint.Align.CENTER);

        canvas.drawText(key.label.toString(), centerX, centerY, mPaint);
    }

    /**
     * Draws the drawable at its intrinsic size, centred on the key: a 40 px wide icon on a 100 px
     * wide key starts 30 px in, and an icon larger than the key gets negative offsets and
     * overhangs it.
     */
    private void drawKeyIcon(Canvas canvas, Keyboard.Key key, Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // The space key never gets an icon here.
        if (key.codes[0] == 32) {
            return;
        }
        int x = (key.width - drawable.getIntrinsicWidth()) / 2;
        int y = (key.height - drawable.getIntrinsicHeight()) / 2;
        drawable.setBounds(key.x + this.getPaddingLeft() + x, key.y + this.getPaddingTop() + y
                , key.x + this.getPaddingLeft() + x + drawable.getIntrinsicWidth()
                , key.y + this.getPaddingTop() + y + drawable.getIntrinsicHeight());
        drawable.draw(canvas);
    }

    /**
     * Paints the pressed key over everything else; its own colours win, otherwise the shared press
     * background and press text colours apply, and its own icon is preferred to the key's icon.
     */
    private void drawTouchKey(Canvas canvas) {
        if (mTouchKey != null) {
            RectF rectFKeyBg;
            if (mTouchKey.customKeyBgColor != INVALID_COLOR) {
                rectFKeyBg = drawKeyBg(canvas, mTouchKey.key, mTouchKey.customKeyBgColor, -1);
            } else {
                rectFKeyBg = drawKeyBg(canvas, mTouchKey.key, mKeyPressBgColor, -1);
            }
            if (mTouchKey.key.label != null) {
                if (mTouchKey.customKeyTextColor != INVALID_COLOR) {
                    drawKeyLabel(canvas, mTouchKey.key, rectFKeyBg, mTouchKey.customKeyTextColor);
                } else {
                    drawKeyLabel(canvas, mTouchKey.key, rectFKeyBg, mKeyTextPressColor);
                }
            }

            if (mTouchKey.icon != null) {
                drawKeyIcon(canvas, mTouchKey.key, mTouchKey.icon);
            } else if (mTouchKey.key.icon != null) {
                drawKeyIcon(canvas, mTouchKey.key, mTouchKey.key.icon);
            }
        }
    }

    /**
     * Returns a typeface loaded from the theme font file named by ThemeManager, or null when no
     * name is set, the name is "system", or loading throws; the caller then keeps its default.
     */
    private Typeface getThemeFont() {
        String theme = ThemeManager.getInstance(mContext).getSystemFont();
        String fontFile = "";
        if (theme != null && theme.length() > 0 && !theme.equals("system")) {
            fontFile = "/data/system/theme/" + "fonts/" + theme + ".ttf";
        }
        Typeface typeface = null;
        try {
            if (fontFile.length() > 0) {
                typeface = Typeface.createFromFile(fontFile);
            }
        } catch (Exception e) {
        }
        return typeface;
    }

    /**
     * Reads the length attributes, then sets up in an order later steps need: resource values (gap
     * and widths used by the layout pass), the font, both boards, then paint, listener and the
     * first board, since setKeyboard runs the layout pass.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableIds.styleableKeyboardView, defStyleAttr, 0);
        mEditTextMinLength = ta.getInteger(StyleableIds.styleableEditTextMinLength, 0);
        mEditTextMaxLength = ta.getInteger(StyleableIds.styleableEditTextMaxLength, Integer.MAX_VALUE);
        ta.recycle();
        initConfigValues();
        initKeyboardKeyFont();
        initKeyboardViewLayout();
        initKeyboardViewStatus();
        // No EditText is bound yet at this point, so this call returns without changes.
        updateKeyboardViewStatus();
    }

    /**
     * Loads colours, sizes and icons from resources and derives the width for each orientation.
     */
    private void initConfigValues() {
        // get resource from res
        mKeyPressBgColor = mContext.getColor(ColorRes.colorKeyPressBg);
        mFunctionKeyPressBgColor = mContext.getColor(ColorRes.colorFunctionKeyPressBg);
        mCapsLockUpperBgColor = mContext.getColor(ColorRes.colorCapsLockUpperBg);
        mFunctionKeyBgColor = mContext.getColor(ColorRes.colorFunctionKeyBg);
        mConfirmKeyBgColor = mContext.getColor(ColorRes.colorConfirmKeyBg);
        mConfirmKeyPressBgColor = mContext.getColor(ColorRes.colorConfirmKeyPressBg);
        mKeyTextNormalColor = mContext.getColor(ColorRes.colorKeyTextNormal);
        mKeyTextPressColor = mContext.getColor(ColorRes.colorKeyTextPress);
        mConfirmKeyTextColorNormal = mContext.getColor(ColorRes.colorConfirmKeyTextNormal);
        mConfirmKeyTextColorPress = mContext.getColor(ColorRes.colorConfirmKeyTextPress);

        mKeyTextSize = getResources().getDimensionPixelSize(DimenRes.dimenKeyTextSize);
        mKeyRadiusCorner = getResources().getDimension(DimenRes.dimenKeyRadiusCorner);
        mDeleteKeyPressBgIcon = mContext.getDrawable(DrawableRes.drawableDeleteKeyPressBg);
        mCapsLockKeyPressBgIcon = mContext.getDrawable(DrawableRes.drawableCapsLockKeyPressBg);
        mCapsLockKeyNormalBgIcon = mContext.getDrawable(DrawableRes.drawableCapsLockKeyNormalBg);
        mCapsLockKeyBgIcon = mContext.getDrawable(DrawableRes.drawableCapsLockKeyBg);
        mDeleteKeyBgIcon = mContext.getDrawable(DrawableRes.drawableDeleteKeyBg);
        mKeyDefaultGap = getResources().getDimensionPixelSize(DimenRes.dimenKeyDefaultGap);
        int sideInsetLeft = getResources().getDimensionPixelSize(DimenRes.dimenSideInsetFirst);
        int sideInsetRight = getResources().getDimensionPixelSize(DimenRes.dimenSideInsetSecond);
        mOrientation = getResources().getConfiguration().orientation;

        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        int displayHeight = getResources().getDisplayMetrics().heightPixels;
        // Display metrics follow the current orientation, so the axes swap for the other one: a
        // portrait 1080 x 2340 screen with 20 px insets gives 1040 for portrait and 2300 for
        // landscape. Any other orientation value leaves both widths at 0.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            mLandWidth = displayHeight - sideInsetLeft - sideInsetRight;
            mPortWidth = displayWidth - sideInsetLeft - sideInsetRight;
        }
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mLandWidth = displayWidth - sideInsetLeft - sideInsetRight;
            mPortWidth = displayHeight - sideInsetLeft - sideInsetRight;
        }

    }

    /**
     * Starts from plain sans serif and switches to the theme font when one loads.
     */
    private void initKeyboardKeyFont() {
        mKeyFont = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        Typeface typeface = getThemeFont();
        if (typeface != null) {
            mKeyFont = typeface;
        }
    }

    /**
     * Both boards are built once and reused, so changes made to their keys, such as shift
     * relabelling, persist across board switches.
     */
    private void initKeyboardViewLayout() {
        mKeyboardLetterNumber = new ZuiKeyboard(mContext, KeyboardXmlIds.keyboardLetterNumber);
        mKeyboardSymbols = new ZuiKeyboard(mContext, KeyboardXmlIds.keyboardSymbols);
    }

    /**
     * Creates the shared paint, hooks the action listener into the platform view and shows the
     * letter-number board first.
     */
    private void initKeyboardViewStatus() {
        mPaint = new Paint();
        setOnKeyboardActionListener(mOnKeyboardActionListener);
        setKeyboard(mKeyboardLetterNumber);
    }

    /**
     * Turns the code into a one-character string and hands it to the char listener; after shift
     * the codes are upper-case, so the string is too. Nothing is written to the bound EditText
     * here, and an exception is only logged.
     */
    private void onKeyCharPress(int primaryCode) {
        try {
            String codeInput = Character.toString((char) primaryCode);

            if (mOnKeyCharPressListener != null) {
                mOnKeyCharPressListener.onKeyCharPress(codeInput);
            }
        } catch (Exception e) {
            Log.i(TAG, "onKeyCharPress: get input char happens " + e.getMessage());
        }
    }

    /**
     * The delete listener goes first: when it returns true the press is consumed, otherwise an
     * ACTION_DOWN KEYCODE_DEL event goes to the bound EditText, if there is one.
     */
    private void onKeyDeletePress() {
        boolean handled = false;
        if (mOnKeyDeletePressListener != null) {
            handled = mOnKeyDeletePressListener.onKeyDeletePress();
        }
        if (handled) {
            return;
        }
        if (mBindEditText != null) {
            KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            mBindEditText.dispatchKeyEvent(key);
        }
    }

    /**
     * Done only notifies its listener; the view stays visible.
     */
    private void onKeyDonePress() {
        if (mOnKeyDonePressListener != null) {
            mOnKeyDonePressListener.onKeyDonePress();
        }
    }

    /**
     * Flips between the two boards; setKeyboard lays out the new board, and requestSizeChanged
     * passes the stored size to onSizeChanged again for it.
     */
    private void onModeChangePress() {
        if (mIsLetterNumber) {
            mIsLetterNumber = false;
            setKeyboard(mKeyboardSymbols);
        } else {
            mIsLetterNumber = true;
            setKeyboard(mKeyboardLetterNumber);
        }
        requestSizeChanged();
    }

    /**
     * Finds the first key on the current board whose primary code matches and records it as the
     * pressed key, with colours for its kind. Plain character keys keep INVALID_COLOR, so
     * drawTouchKey falls back to the shared press colours; if no key matches, the previous pressed
     * key stays.
     */
    private void onPressKeys(int code) {
        CustomKey customKey = null;
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (int i = 0; i < keys.size(); i++) {
            Keyboard.Key key = keys.get(i);
            if (key.codes[0] != code) {
                continue;
            }
            customKey = new CustomKey();
            customKey.key = key;
            switch (code) {
                case Keyboard.KEYCODE_DELETE:
                    customKey.customKeyBgColor = mFunctionKeyPressBgColor;
                    customKey.icon = mDeleteKeyPressBgIcon;
                    break;
                case Keyboard.KEYCODE_SHIFT:
                    customKey.customKeyBgColor = mFunctionKeyPressBgColor;
                    customKey.icon = mCapsLockKeyPressBgIcon;
                    // Rebuilds the shift overlay for the state before the press; the toggle itself
                    // happens later in onShiftPress when onKey fires.
                    reDrawCapsLock();
                    break;
                case Keyboard.KEYCODE_MODE_CHANGE:
                    customKey.customKeyBgColor = mFunctionKeyPressBgColor;
                    customKey.customKeyTextColor = mKeyTextNormalColor;
                    break;
                case Keyboard.KEYCODE_DONE:
                    customKey.customKeyBgColor = mConfirmKeyPressBgColor;
                    customKey.customKeyTextColor = mConfirmKeyTextColorPress;
                    break;
            }
            setTouchKey(customKey);
            break;
        }
    }

    /**
     * Toggles mIsUpper and rewrites each letter key of the current board in place: the label
     * changes case and the primary code moves by 32, the gap between lower-case and upper-case
     * letter codes, so 97 becomes 65 and back.
     */
    private void onShiftPress() {
        List<Keyboard.Key> keys = getKeyboard().getKeys();

        if (mIsUpper) {
            mIsUpper = false;
            for (Keyboard.Key key : keys) {
                //set label
                if ((key.label != null) && isLetterKey(key.label.toString())) {
                    key.label = key.label.toString().toLowerCase();
                    key.codes[0] = key.codes[0] + 32;
                } else {
                    if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                        reDrawCapsLock();
                    }
                }
            }
        } else {
            mIsUpper = true;
            for (Keyboard.Key key : keys) {
                //set label
                if ((key.label != null) && isLetterKey(key.label.toString())) {
                    key.label = key.label.toString().toUpperCase();
                    key.codes[0] = key.codes[0] - 32;
                } else {
                    if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                        reDrawCapsLock();
                    }
                }
            }
        }
        // Setting the letter-number board again reruns the layout pass and lets the platform view
        // repaint the relabelled keys.
        setKeyboard(mKeyboardLetterNumber);
    }


    // above all keycode
    private void performKeyTouchEvent() {
        //play sound
        if (mOnKeyPressPlaySoundEffectListener != null) {
            mOnKeyPressPlaySoundEffectListener.onKeyPressPlaySoundEffect();
        }
        //vibration
        if (mOnKeyPressHapticFeedbackListener != null) {
            mOnKeyPressHapticFeedbackListener.onKeyPressHapticFeedback();
        }
    }


    private void setTouchKey(CustomKey key) {
        this.mTouchKey = key;
    }


    /**
     * Sets x and width of each key from the current view width and leaves y and height untouched.
     * Keys must be listed row by row as 10, 10, 9, 9 and then the rest, so a board with fewer than
     * 38 keys makes keys.get throw. Returns early when there is no board, no keys or zero width.
     */
    private void calculateKeyboardKeysLayout() {
        if (getKeyboard() == null || getKeyboard().getKeys().size() == 0
                || getWidth() == 0) {
            return;
        }
        int boardWidth = getWidth();
        // the first one line
        int cellWidth = (boardWidth - mKeyDefaultGap * 9) / GRID_WIDTH;// grid cell width without padding
        // Padding takes the rounding remainder, split over both sides: (1085 - 990 - 90) / 2 = 2,
        // so innerWidth is 1081.
        int padding = (boardWidth - cellWidth * GRID_WIDTH - mKeyDefaultGap * (GRID_WIDTH - 1)) / 2;
        int innerWidth = boardWidth - 2 * padding;
        // width of the function keys in the last two lines
        int customKeyWidth = (innerWidth - mKeyDefaultGap * 8 - cellWidth * 7) / 2;
        // Letter board last row: two function keys, two cells and space with four gaps, so space
        // gets 1081 - 40 - 198 - 308 = 535.
        int letterSpaceWidth = (innerWidth - 4 * mKeyDefaultGap - 2 * cellWidth - 2 * customKeyWidth);
        // Symbol board last row: two function keys and space with two gaps, so space gets 1081 -
        // 20 - 308 = 753.
        int symbolSpaceWidth = (innerWidth - 2 * mKeyDefaultGap - 2 * customKeyWidth);
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        // first line
        int keyX = padding;
        for (int i = 0; i < GRID_WIDTH; i++) {
            Keyboard.Key key = keys.get(i);
            key.x = keyX;
            key.width = cellWidth;
            keyX = keyX + mKeyDefaultGap + cellWidth;
        }
        // second line
        keyX = padding;
        for (int i = GRID_WIDTH; i < 2 * GRID_WIDTH; i++) {
            Keyboard.Key key = keys.get(i);
            key.x = keyX;
            key.width = cellWidth;
            keyX = keyX + mKeyDefaultGap + cellWidth;
        }
        // three line
        keyX = (boardWidth - 9 * cellWidth - 8 * mKeyDefaultGap) / 2;
        for (int i = 2 * GRID_WIDTH; i < 2 * GRID_WIDTH + 9; i++) {
            Keyboard.Key key = keys.get(i);
            key.x = keyX;
            key.width = cellWidth;
            keyX = keyX + mKeyDefaultGap + cellWidth;
        }
        // forth line
        keyX = padding;
        // Function keys take customKeyWidth, so the row ends exactly on the inner width when it
        // holds seven cells and two of them.
        for (int i = 2 * GRID_WIDTH + 9; i < 2 * GRID_WIDTH + 9 + 9; i++) {
            Keyboard.Key key = keys.get(i);
            key.x = keyX;
            if (isCustomKey(key.codes[0])) {
                key.width = customKeyWidth;
                keyX = keyX + mKeyDefaultGap + customKeyWidth;
            } else {
                key.width = cellWidth;
                keyX = keyX + mKeyDefaultGap + cellWidth;
            }
        }
        // fifth line
        keyX = padding;
        // The last row runs to the end of the list, and the space width depends on which board is
        // shown.
        for (int i = 2 * GRID_WIDTH + 9 + 9; i < keys.size(); i++) {
            Keyboard.Key key = keys.get(i);

            key.x = keyX;
            if (isCustomKey(key.codes[0])) {
                key.width = customKeyWidth;
                keyX = keyX + mKeyDefaultGap + customKeyWidth;
            } else if (isWhitespaceKey(key.codes[0])) {
                if (mIsLetterNumber) {
                    key.width = letterSpaceWidth;
                    keyX = keyX + mKeyDefaultGap + letterSpaceWidth;
                } else {
                    key.width = symbolSpaceWidth;
                    keyX = keyX + mKeyDefaultGap + symbolSpaceWidth;
                }
            } else {
                key.width = cellWidth;
                keyX = keyX + mKeyDefaultGap + cellWidth;
            }
        }
        // Only a completed pass sets the flag, so onDraw skips the pass until
        // updateKeyboardViewSize clears it.
        mIsDrawKeyboardKeysLayout = true;
    }

    /**
     * Rebuilds the overlay list from the current board for every draw: done gets the confirm
     * colours, shift a background and icon for the shift state, delete the function colour and
     * icon, mode change the function colours. With no board the list stays empty.
     */
    private void updateReDrawKeys() {
        if (mReDrawKeys == null) {
            mReDrawKeys = new ArrayList<CustomKey>();
        } else {
            mReDrawKeys.clear();
        }
        CustomKey customKey;
        if (getKeyboard() == null) {
            return;
        }

        List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (int i = 0; i < keys.size(); i++) {
            Keyboard.Key key = keys.get(i);
            if (key.codes[0] == Keyboard.KEYCODE_DONE) {
                customKey = new CustomKey();
                customKey.key = key;
                customKey.customKeyBgColor = mConfirmKeyBgColor;
                customKey.customKeyTextColor = mConfirmKeyTextColorNormal;
                mReDrawKeys.add(customKey);
            } else if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                customKey = new CustomKey();
                customKey.key = key;
                if (mIsUpper) {
                    customKey.customKeyBgColor = mKeyPressBgColor;
                    customKey.icon = mCapsLockKeyPressBgIcon;
                } else {
                    customKey.customKeyBgColor = mFunctionKeyBgColor;
                    customKey.icon = mCapsLockKeyBgIcon;
                }
                mReDrawKeys.add(customKey);
            } else if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                customKey = new CustomKey();
                customKey.key = key;
                customKey.customKeyBgColor = mFunctionKeyBgColor;
                customKey.icon = mDeleteKeyBgIcon;
                mReDrawKeys.add(customKey);
            } else if (key.codes[0] == Keyboard.KEYCODE_MODE_CHANGE) {
                customKey = new CustomKey();
                customKey.key = key;
                customKey.customKeyTextColor = mKeyTextNormalColor;
                customKey.customKeyBgColor = mFunctionKeyBgColor;
                mReDrawKeys.add(customKey);
            }
        }
    }

    /**
     * Replaces any shift entries in the overlay list with one built for the current shift state,
     * then requests a redraw. Off the letter-number board the old entries are removed and none is
     * added, and before the first draw creates the list nothing happens.
     */
    private void reDrawCapsLock() {
        if (mReDrawKeys == null) {
            return;
        }
        // Removing through the iterator avoids a ConcurrentModificationException during the walk.
        for (Iterator<CustomKey> ite = mReDrawKeys.iterator(); ite.hasNext(); ) {
            CustomKey customKey = ite.next();
            if (customKey.key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                ite.remove();
            }
        }
        if (!getKeyboard().equals(mKeyboardLetterNumber)) {
            return;
        }
        CustomKey customKey = new CustomKey();
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
            if (key.codes[0] != Keyboard.KEYCODE_SHIFT) {
                continue;
            }
            customKey.key = key;
            // CapsLock Upper AND Lower Bg
            int bgColor = mFunctionKeyBgColor;
            customKey.icon = mCapsLockKeyNormalBgIcon;
            if (mIsUpper) {
                bgColor = mCapsLockUpperBgColor;
                customKey.icon = mCapsLockKeyPressBgIcon;
            }
            customKey.customKeyBgColor = bgColor;
            mReDrawKeys.add(customKey);
            break;
        }
        invalidate();
    }

    /**
     * Paints overlay entries over the platform keys, skipping any whose code matches the pressed
     * key so drawTouchKey, called last, paints that key alone. A shift entry is skipped when its
     * key is not on the current board, and INVALID_COLOR entries fall back to the confirm
     * background and normal text colour.
     */
    private void reDrawCustomKey(Canvas canvas) {
        if (mReDrawKeys == null) {
            return;
        }
        if (mReDrawKeys.size() <= 0) {
            return;
        }
        for (int i = mReDrawKeys.size() - 1; i >= 0; i--) {
            CustomKey customKey = mReDrawKeys.get(i);
            if (mTouchKey != null
                    && customKey.key.codes[0] == mTouchKey.key.codes[0]) {
                continue;
            }
            if (customKey.key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                if (!getKeyboard().getKeys().contains(customKey.key)) {
                    continue;
                }
            }
            RectF rectFKeyBg;
            if (customKey.customKeyBgColor != INVALID_COLOR) {
                rectFKeyBg = drawKeyBg(canvas, customKey.key, customKey.customKeyBgColor, -1);
            } else {
                rectFKeyBg = drawKeyBg(canvas, customKey.key, INVALID_COLOR, -1);
            }
            if (customKey.key.label != null) {
                if (customKey.customKeyTextColor != INVALID_COLOR) {
                    drawKeyLabel(canvas, customKey.key, rectFKeyBg, customKey.customKeyTextColor);
                } else {
                    drawKeyLabel(canvas, customKey.key, rectFKeyBg, INVALID_COLOR);
                }
            }
            if (customKey.icon != null) {
                drawKeyIcon(canvas, customKey.key, customKey.icon);
            } else if (customKey.key.icon != null) {
                drawKeyIcon(canvas, customKey.key, customKey.key.icon);
            }
        }
        drawTouchKey(canvas);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Zero for both sizes makes updateKeyboardViewSize use the stored width for the new
        // orientation and keep the last height.
        updateKeyboardViewSize(0, 0);
    }

    /**
     * Keys are laid out before the platform draws them, and the overlays are drawn afterwards so
     * they cover the platform keys.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (!mIsDrawKeyboardKeysLayout) {
            calculateKeyboardKeysLayout();
        }
        super.onDraw(canvas);
        mCanvas = canvas;
        updateReDrawKeys();
        reDrawCustomKey(mCanvas);
    }

    /**
     * Stores the sizes so requestSizeChanged can replay them later.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mLastWidth = w;
        mLastHeight = h;
        mOldWidth = oldw;
        mOldHeight = oldh;
    }

    /**
     * The platform view handles the touch first, which fires the action listener callbacks. Then
     * any ACTION_DOWN, on a key or not, runs the sound and then the haptic listener, each only if
     * set, and ACTION_UP clears the pressed key.
     */
    @Override
    public boolean onTouchEvent(MotionEvent me) {
        boolean ret = super.onTouchEvent(me);
        switch (me.getAction()) {
            case MotionEvent.ACTION_DOWN:
                performKeyTouchEvent();
                break;
            case MotionEvent.ACTION_UP:
                setTouchKey(null);
                break;
        }
        return ret;
    }

    /**
     * Feeds the stored sizes back into onSizeChanged; skipped while either stored dimension is 0.
     */
    public void requestSizeChanged() {
        if (mLastWidth != 0 && mLastHeight != 0) {
            onSizeChanged(mLastWidth, mLastHeight, mOldWidth, mOldHeight);
        }
    }

    @Override
    public void setBindEditText(EditText editText) {
        mBindEditText = editText;
    }

    @Override
    public void setEditTextMaxLength(int editTextMaxLength) {
        // Negative values clamp to 0; updateKeyboardViewStatus then raises max to min if it falls
        // below.
        mEditTextMaxLength = (editTextMaxLength >= 0) ? editTextMaxLength : 0;
        updateKeyboardViewStatus();
    }

    @Override
    public void setEditTextMinLength(int editTextMinLength) {
        mEditTextMinLength = (editTextMinLength >= 0) ? editTextMinLength : 0;
        updateKeyboardViewStatus();
    }

    @Override
    public void setOnKeyCharPressListener(OnKeyCharPressListener listener) {
        mOnKeyCharPressListener = listener;
    }

    @Override
    public void setOnKeyDeletePressListener(OnKeyDeletePressListener listener) {
        mOnKeyDeletePressListener = listener;
    }

    @Override
    public void setOnKeyDonePressListener(OnKeyDonePressListener listener) {
        mOnKeyDonePressListener = listener;
    }

    @Override
    public void setOnKeyPressHapticFeedbackListener(OnKeyPressHapticFeedbackListener listener) {
        mOnKeyPressHapticFeedbackListener = listener;
    }

    @Override
    public void setOnKeyPressPlaySoundEffectListener(OnKeyPressPlaySoundEffectListener listener) {
        mOnKeyPressPlaySoundEffectListener = listener;
    }

    /**
     * Every board change reruns the layout pass; while the view has no width yet, that pass
     * returns early.
     */
    @Override
    public void setKeyboard(ZuiKeyboard keyboard) {
        super.setKeyboard(keyboard);
        calculateKeyboardKeysLayout();
    }

    /**
     * Clears the layout flag so the next draw recomputes key positions, then stores the requested
     * size and replays it. A width of 0 or less picks the stored width for the current
     * orientation, or keeps the last width when that is 0; a height of 0 or less keeps the last
     * height.
     */
    @Override
    public void updateKeyboardViewSize(int width, int height) {
        mIsDrawKeyboardKeysLayout = false;
        mOldWidth = mLastWidth;
        if (width > 0) {
            mLastWidth = width;
        } else {
            mOrientation = getResources().getConfiguration().orientation;
            if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                if (mPortWidth > 0) {
                    mLastWidth = mPortWidth;
                }
            }
            if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (mLandWidth > 0) {
                    mLastWidth = mLandWidth;
                }
            }
        }
        if (height > 0) {
            mLastHeight = height;
        }
        mKeyboardLetterNumber.resetNearestNeighbors();
        mKeyboardSymbols.resetNearestNeighbors();
        requestSizeChanged();
    }

    /**
     * Acts only with a bound EditText. While max still holds the Integer.MAX_VALUE default, it
     * takes the max of the first LengthFilter on the EditText. Max is then raised to min if lower,
     * so min 6 with max 4 gives max 6.
     */
    @Override
    public void updateKeyboardViewStatus() {
        if (mBindEditText == null) {
            return;
        }

        // get max length
        if (Integer.MAX_VALUE == mEditTextMaxLength) {
            InputFilter[] filters = mBindEditText.getFilters();
            for (InputFilter inputFilter : filters) {
                if (inputFilter instanceof InputFilter.LengthFilter) {
                    InputFilter.LengthFilter lengthFilter = (InputFilter.LengthFilter) inputFilter;
                    mEditTextMaxLength = lengthFilter.getMax();
                    break;
                }
            }
        }

        if (mEditTextMaxLength < mEditTextMinLength) {
            mEditTextMaxLength = mEditTextMinLength;
        }

    }

    /**
     * GONE also gives up the view's layout space; the cancel key routes here.
     */
    @Override
    public void hideKeyboard() {
        setVisibility(View.GONE);
    }

    @Override
    public void showKeyboard() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onEditTextChanged(CharSequence editTextStr) {
    }

    /**
     * One overlay entry: the key it covers plus optional colours and icon, where INVALID_COLOR or
     * a null icon means the default applies.
     */
    static class CustomKey {
        public int customKeyBgColor = INVALID_COLOR;
        public int customKeyTextColor = INVALID_COLOR;
        public Typeface font;
        public Drawable icon;
        public Keyboard.Key key;
    }
}
