/*
 * A custom on-screen keyboard container that inflates a layout holding a normal and a number
 * keyboard, picks one by type, and routes its key events into a bound EditText. Key callbacks from
 * the inner IKeyboardViewX go first to optional external listeners and otherwise fall back to
 * built-in editing, haptic and click-sound handling. A TextWatcher on the bound field caps its
 * length and passes every change back to the inner keyboard. Construction reads XML attributes,
 * builds views and animations, snapshots system sound and haptic settings, then lays out and shows
 * the keyboard; most public setters re-run that layout and status pass.
 */
package zui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.res.DimenRes;
import app.res.IdRes;
import app.res.KeyboardAnimRes;
import app.res.LayoutRes;
import app.res.StyleableIds;

import zui.util.HapticVibrator;
import zui.util.SystemUtils;

public class KeyboardViewX extends LinearLayout {

    private static final String TAG = "KeyboardViewX";

    public static final int KEYBOARD_VIEW_TYPE_NORMAL = 0;
    public static final int KEYBOARD_VIEW_TYPE_NUMBER = 1;

    public static final int DEFAULT_DURATION = 30;

    /**
     * Returning true means the press was handled and the built-in deletion of the selected text is
     * skipped.
     */
    public interface OnKeyDeletePressListener {
        boolean onKeyDeletePress();
    }

    public interface OnKeyDonePressListener {
        void onKeyDonePress();
    }

    /**
     * Returning true consumes the key, so nothing is written into the bound EditText; false lets
     * the default replace-or-insert handling run.
     */
    public interface OnKeyCharPressListener {
        boolean onKeyCharPress(String key);
    }

    /**
     * When set, this listener fully replaces the built-in vibration; the vibration switch and
     * system setting are not consulted.
     */
    public interface OnKeyPressHapticFeedbackListener {
        void OnKeyPressHapticFeedback();
    }

    public interface OnKeyPressPlaySoundEffectListener {
        void OnKeyPressPlaySoundEffect();
    }

    private Context mContext;
    private AudioManager mAudioManager;
    private WindowManager mWindowManager;
    private HapticVibrator mVibrationHelper;

    /**
     * The field receiving typed text; it may stay null, in which case the editing fallbacks report
     * the key as unhandled.
     */
    private EditText mBindEditText;
    /**
     * Points at whichever inflated keyboard matches mKeyboardViewType; it is reassigned whenever
     * the type changes.
     */
    private IKeyboardViewX mKeyboardView;
    private OnKeyCharPressListener mOnKeyCharPressListener;
    private OnKeyDeletePressListener mOnKeyDeletePressListener;
    private OnKeyDonePressListener mOnKeyDonePressListener;
    private OnKeyPressHapticFeedbackListener mOnKeyPressHapticFeedbackListener;
    private OnKeyPressPlaySoundEffectListener mOnKeyPressPlaySoundEffectListener;

    private int mKeyboardViewType = KEYBOARD_VIEW_TYPE_NORMAL;
    private int mEditTextMinLength = 0;
    /**
     * Integer.MAX_VALUE means no truncation in onEditTextChanged until a smaller limit comes from
     * XML or setEditTextMaxLength.
     */
    private int mEditTextMaxLength = Integer.MAX_VALUE;

    /**
     * The XML default read in init is false, so this initializer only matters if attribute reading
     * were skipped.
     */
    private boolean mImageViewPuckerShow = true;
    private boolean mKeyPressVibration = true;
    private boolean mKeyPressPlaySound = true;

    /**
     * Both flags are copied from system settings once during construction by initSettingsConfigs.
     */
    private boolean mSoundEffectsEnabled;
    private boolean mHapticFeedbackEnabled;

    private LinearLayout mKeyboardViewRootLayout;
    private RelativeLayout mKeyboardViewTopLayout;
    private RelativeLayout mKeyboardViewContentLayout;
    private RelativeLayout mKeyboardViewBottomLayout;

    private android.widget.TextView mKeyboardTitleView;
    private ImageView mImageViewPucker;

    private Animation mKeyboardAnimationIn;
    private Animation mKeyboardAnimationOut;

    /**
     * Only onTextChanged does work; it forwards the new text so the length cap and the inner
     * keyboard stay in step with every edit, typed or programmatic.
     */
    private final TextWatcher mBindEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onEditTextChanged(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            
        }
    };

    public KeyboardViewX(Context context) {
        this(context, null);
    }

    public KeyboardViewX(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardViewX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Order matters: the type attribute must be read before initKeyboardView, because layout setup
     * selects the normal or number keyboard from mKeyboardViewType.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mVibrationHelper = new HapticVibrator(mContext);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.keyboardViewX, defStyleAttr, 0);
        mKeyboardViewType = typedArray.getInteger(StyleableIds.KeyboardViewX_keyboardType, KEYBOARD_VIEW_TYPE_NORMAL);
        mEditTextMinLength = typedArray.getInteger(StyleableIds.KeyboardViewX_keyboardEditTextMinLength, 0);
        mEditTextMaxLength = typedArray.getInteger(StyleableIds.KeyboardViewX_keyboardEditTextMaxLength, Integer.MAX_VALUE);
        // The show flag falls back to false here, so the close button stays hidden unless the XML
        // enables it.
        mImageViewPuckerShow = typedArray.getBoolean(StyleableIds.KeyboardViewX_keyboardImageViewPuckerShow, false);
        mKeyPressVibration = typedArray.getBoolean(StyleableIds.KeyboardViewX_keyboardKeyPressVibration, true);
        mKeyPressPlaySound = typedArray.getBoolean(StyleableIds.KeyboardViewX_keyboardKeyPressSound, true);
        typedArray.recycle();
        initKeyboardView();
        initSettingsConfigs();
        // This final pass applies length limits, margins and visibility and calls showKeyboard on
        // the inner keyboard.
        updateKeyboardView();
    }

    /**
     * The in-animation makes the view visible as it starts and the out-animation hides it only
     * when it ends, so the slide is seen in both directions.
     */
    private void initKeyboardAnimation() {
        mKeyboardAnimationIn = AnimationUtils.loadAnimation(mContext, KeyboardAnimRes.keyboardIn);
        mKeyboardAnimationIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                
            }
        });

        mKeyboardAnimationOut = AnimationUtils.loadAnimation(mContext, KeyboardAnimRes.keyboardOut);
        mKeyboardAnimationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set only after the animation finishes; hideKeyboard checks for VISIBLE,
                // so a second call during the slide-out starts the animation again.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                
            }
        });
    }

    private void initKeyboardView() {
        initKeyboardViewLayout();
        initKeyboardAnimation();
    }

    /**
     * The layout is inflated straight into this LinearLayout, so findViewById below searches the
     * new children.
     */
    private void initKeyboardViewLayout() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        layoutInflater.inflate(LayoutRes.keyboardViewX, this);
        mKeyboardViewRootLayout = (LinearLayout) findViewById(IdRes.keyboardViewRootLayout);
        mKeyboardViewTopLayout = (RelativeLayout) findViewById(IdRes.keyboardViewTopLayout);
        mKeyboardViewContentLayout = (RelativeLayout) findViewById(IdRes.keyboardViewContentLayout);
        mKeyboardViewBottomLayout = (RelativeLayout) findViewById(IdRes.keyboardViewBottomLayout);
        mImageViewPucker = (ImageView) findViewById(IdRes.imageViewPucker);
        if (mImageViewPucker != null) {
            mImageViewPucker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageViewPuckerClick();
                }
            });
        }
        // Any type value other than KEYBOARD_VIEW_TYPE_NUMBER, including unknown integers, selects
        // the normal keyboard.
        if (mKeyboardViewType == KEYBOARD_VIEW_TYPE_NUMBER) {
            mKeyboardView = (IKeyboardViewX) findViewById(IdRes.numberKeyboardView);
        } else {
            mKeyboardView = (IKeyboardViewX) findViewById(IdRes.normalKeyboardView);
        }
        initKeyboardViewListener();
    }

    /**
     * Each inner callback is wrapped so it goes through this class's dispatch methods; with no
     * inner keyboard nothing is wired.
     */
    private void initKeyboardViewListener() {
        if (mKeyboardView == null) {
            return;
        }
        mKeyboardView.setOnKeyDeletePressListener(new IKeyboardViewX.OnKeyDeletePressListener() {
            @Override
            public boolean onKeyDeletePress() {
                return onKeyboardDeletePress();
            }
        });
        mKeyboardView.setOnKeyDonePressListener(new IKeyboardViewX.OnKeyDonePressListener() {
            @Override
            public boolean onKeyDonePress() {
                return onKeyboardDonePress();
            }
        });
        mKeyboardView.setOnKeyCharPressListener(new IKeyboardViewX.OnKeyCharPressListener() {
            @Override
            public boolean onKeyCharPress(String key) {
                return onKeyboardCharPress(key);
            }
        });
        mKeyboardView.setOnKeyPressHapticFeedbackListener(new IKeyboardViewX.OnKeyPressHapticFeedbackListener() {
            @Override
            public void onKeyPressHapticFeedback() {
                onKeyboardPressHapticFeedback();
            }
        });
        mKeyboardView.setOnKeyPressPlaySoundEffectListener(new IKeyboardViewX.OnKeyPressPlaySoundEffectListener() {
            @Override
            public void onKeyPressPlaySoundEffect() {
                onKeyboardPressPlaySoundEffect();
            }
        });
    }

    /**
     * A missing setting reads as 0 and counts as disabled, which turns off the default sound and
     * haptic paths.
     */
    private void initSettingsConfigs() {
        mSoundEffectsEnabled = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 0) != 0;
        mHapticFeedbackEnabled = Settings.System.getInt(mContext.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) != 0;
    }

    /**
     * Called for each change of the bound field; mBindEditText is non-null here because the
     * watcher is only added to a bound field.
     */
    private void onEditTextChanged(CharSequence s) {
        if (s.length() > mEditTextMaxLength) {
            // Example: with a limit of 4 and text "abcdef", the field becomes "abcd" and the
            // cursor moves to 4; setText fires the watcher again with the four-character text,
            // which passes the check.
            mBindEditText.setText(s.subSequence(0, mEditTextMaxLength));
            mBindEditText.setSelection(mEditTextMaxLength);
        }
        // The inner keyboard gets every text change so it can react to the current content.
        if (mKeyboardView != null) {
            mKeyboardView.onEditTextChanged(s);
        }
    }

    private void onImageViewPuckerClick() {
        hideKeyboard();
    }

    /**
     * The external listener gets the first chance; if it is absent or returns false, the key
     * replaces the selection or is inserted at the cursor.
     */
    private boolean onKeyboardCharPress(String key) {
        if (mOnKeyCharPressListener != null && mOnKeyCharPressListener.onKeyCharPress(key)) {
            return true;
        }
        if (onKeycodeCharPress(key)) {
            return true;
        }
        return false;
    }

    /**
     * Same precedence as char presses; the built-in fallback only removes selected text and
     * returns false when nothing is selected.
     */
    private boolean onKeyboardDeletePress() {
        if (mOnKeyDeletePressListener != null && mOnKeyDeletePressListener.onKeyDeletePress()) {
            return true;
        }
        if (onKeycodeDeletePress()) {
            return true;
        }
        return false;
    }

    /**
     * The done listener is only notified and its result is not used; this method returns false in
     * every case.
     */
    private boolean onKeyboardDonePress() {
        if (mOnKeyDonePressListener != null) {
            mOnKeyDonePressListener.onKeyDonePress();
        }
        return false;
    }

    /**
     * A registered listener takes over entirely, skipping the vibration flag and system-setting
     * checks done in performKeyPressHapticFeedback.
     */
    private void onKeyboardPressHapticFeedback() {
        if (mOnKeyPressHapticFeedbackListener != null) {
            mOnKeyPressHapticFeedbackListener.OnKeyPressHapticFeedback();
        } else {
            performKeyPressHapticFeedback();
        }
    }

    private void onKeyboardPressPlaySoundEffect() {
        if (mOnKeyPressPlaySoundEffectListener != null) {
            mOnKeyPressPlaySoundEffectListener.OnKeyPressPlaySoundEffect();
        } else {
            performKeyPressPlaySoundEffect();
        }
    }

    /**
     * A selection is replaced first; only with no selection is the key inserted at the cursor.
     */
    private boolean onKeycodeCharPress(String value) {
        if (replaceSelectionWithChar(value)) {
            return true;
        }
        return updateEditTextContent(value);
    }

    /**
     * Passing the empty string turns the selection replacement into a deletion of the selected
     * range.
     */
    private boolean onKeycodeDeletePress() {
        return replaceSelectionWithChar("");
    }

    /**
     * Both the per-view switch and the system haptic setting must be on; otherwise nothing
     * vibrates and false is returned.
     */
    private boolean performKeyPressHapticFeedback() {
        if (!mKeyPressVibration || !mHapticFeedbackEnabled) {
            return false;
        }
        if (mBindEditText != null) {
            int variation = mBindEditText.getInputType() & InputType.TYPE_MASK_VARIATION;
            // This compares the input type's variation with the password variations. Only when
            // that matches and the pulse pattern starts does the view haptic get skipped.
            if ((variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                    || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                    && tryToStartVibrationWithBothByDefault(false)) {
                return true;
            }
        }
        // The ignore flags make the view haptic run even when view or global settings would block
        // it, because the two checks above already covered them.
        return performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
    }

    /**
     * The click plays only when both the per-view switch and the system sound-effects setting were
     * on; the AudioManager is fetched in init.
     */
    private boolean performKeyPressPlaySoundEffect() {
        if (!mKeyPressPlaySound || !mSoundEffectsEnabled) {
            return false;
        }
        mAudioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        return true;
    }

    /**
     * Returns false without a bound field, without text, or with a collapsed cursor, leaving
     * callers to use their other paths.
     */
    private boolean replaceSelectionWithChar(String value) {
        EditText editText = mBindEditText;
        if (editText == null || editText.getText() == null) {
            return false;
        }
        if (!mBindEditText.hasSelection()) {
            return false;
        }
        // A selection dragged backwards starts after its end, so the range is ordered first.
        int start = Math.min(mBindEditText.getSelectionStart(), mBindEditText.getSelectionEnd());
        int end = Math.max(mBindEditText.getSelectionStart(), mBindEditText.getSelectionEnd());
        // Example: "abcdef" with selection 1..3 and value "x" becomes "axdef".
        mBindEditText.getText().replace(start, end, value);
        // The cursor goes to the end of the whole text, not the end of the inserted value; in the
        // example above that is 5.
        editText.setSelection(mBindEditText.getText() != null ? mBindEditText.getText().length() : 0);
        return true;
    }

    /**
     * Returns false when no helper exists, so password fields then get the ordinary view haptic
     * instead.
     */
    private boolean tryToStartVibrationWithBothByDefault(boolean forced) {
        if (mVibrationHelper == null) {
            return false;
        }
        return mVibrationHelper.vibrateWithThreePulses(2, 41, 41, 30, 30, -1, forced);
    }

    /**
     * Inserts at the selection start, so text goes where the cursor sits rather than always at the
     * end.
     */
    private boolean updateEditTextContent(String value) {
        if (mBindEditText == null) {
            return false;
        }
        // Empty keys are reported as unhandled so they never count as an edit.
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        int index = mBindEditText.getSelectionStart();
        Editable editable = mBindEditText.getText();
        if (editable == null) {
            return false;
        }
        editable.insert(index, value);
        return true;
    }

    private void updateKeyboardView() {
        updateKeyboardViewLayout();
        updateKeyboardViewStatus();
    }

    /**
     * The bottom area is hidden first, then shown only for gesture navigation; its height is reset
     * only on phones in portrait.
     */
    private void updateKeyboardViewBottomLayout(boolean isNavBarNotGesture, int rotation, boolean isPadDevice) {
        if (mKeyboardViewBottomLayout == null) {
            return;
        }
        mKeyboardViewBottomLayout.setVisibility(GONE);
        // With a classic navigation bar the bottom spacer stays GONE.
        if (isNavBarNotGesture) {
            return;
        }
        mKeyboardViewBottomLayout.setVisibility(VISIBLE);
        // Tablets show the bottom area but keep its height as inflated.
        if (isPadDevice) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mKeyboardViewBottomLayout.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // Example: on a phone in ROTATION_0 with gesture navigation the height is set from
        // DimenRes.keyboardViewBottomHeight; in ROTATION_90 the existing height is kept.
        if (rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) {
            layoutParams.height = mContext.getResources().getDimensionPixelSize(DimenRes.keyboardViewBottomHeight);
            mKeyboardViewBottomLayout.setLayoutParams(layoutParams);
        }
    }

    private void updateKeyboardViewContent(int keyboardType) {
        // On a type change the old keyboard is hidden first. The matching keyboard is then looked
        // up again and gets the bound field and the listeners in either case.
        if (mKeyboardViewType != keyboardType) {
            mKeyboardViewType = keyboardType;
            if (mKeyboardView != null) {
                mKeyboardView.hideKeyboard();
            }
        }
        if (mKeyboardViewType == KEYBOARD_VIEW_TYPE_NUMBER) {
            mKeyboardView = (IKeyboardViewX) findViewById(IdRes.numberKeyboardView);
        } else {
            mKeyboardView = (IKeyboardViewX) findViewById(IdRes.normalKeyboardView);
        }
        if (mKeyboardView != null) {
            mKeyboardView.setBindEditText(mBindEditText);
        }
        initKeyboardViewListener();
    }

    /**
     * Display rotation and device checks are read once and shared by the root and bottom layout
     * updates so both use the same state.
     */
    private void updateKeyboardViewLayout() {
        boolean isNavBarNotGesture = SystemUtils.isNavBarNotGesture();
        int rotation = mWindowManager.getDefaultDisplay().getRotation();
        boolean isPadDevice = SystemUtils.isPadDevice();
        updateKeyboardViewRootLayout(rotation, isNavBarNotGesture, isPadDevice);
        updateKeyboardViewTopLayout();
        updateKeyboardViewBottomLayout(isNavBarNotGesture, rotation, isPadDevice);
    }

    /**
     * Only defers to the superclass; layout is recomputed when a setter calls updateKeyboardView.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Adjusts margins for phones in landscape only; tablets and portrait keep their current
     * parameters.
     */
    private void updateKeyboardViewRootLayout(int rotation, boolean isNavBarNotGesture, boolean isPadDevice) {
        if (mKeyboardViewRootLayout == null) {
            return;
        }
        if (isPadDevice) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mKeyboardViewRootLayout.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        switch (rotation) {
            case Surface.ROTATION_270:
                // reverse landscape always reserves the end margin
                layoutParams.setMarginEnd(mContext.getResources().getDimensionPixelSize(DimenRes.keyboardViewRootMarginEnd));
                // fall through
            case Surface.ROTATION_90:
                // In ROTATION_90 the end margin is added only with gesture navigation;
                // ROTATION_270 has already set it in either case.
                if (!isNavBarNotGesture) {
                    layoutParams.setMarginEnd(mContext.getResources().getDimensionPixelSize(DimenRes.keyboardViewRootMarginEnd));
                }
                // The bottom margin is applied in both landscape rotations, but only for the
                // normal keyboard.
                if (mKeyboardViewType == KEYBOARD_VIEW_TYPE_NORMAL) {
                    layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(DimenRes.keyboardViewRootMarginBottom);
                }
                break;
            default:
                break;
        }
        mKeyboardViewRootLayout.setLayoutParams(layoutParams);
    }

    /**
     * Pushes the length limits to the inner keyboard, shows it, and syncs the close button's
     * visibility.
     */
    private void updateKeyboardViewStatus() {
        // Example: min 6 and max 4 becomes max 6, so a limit below the minimum is raised to it.
        if (mEditTextMaxLength < mEditTextMinLength) {
            mEditTextMaxLength = mEditTextMinLength;
        }
        if (mKeyboardView != null) {
            mKeyboardView.setEditTextMinLength(mEditTextMinLength);
            mKeyboardView.setEditTextMaxLength(mEditTextMaxLength);
            mKeyboardView.showKeyboard();
        }
        if (mImageViewPucker != null) {
            mImageViewPucker.setVisibility(mImageViewPuckerShow ? VISIBLE : GONE);
        }
    }

    private void updateKeyboardViewTopLayout() {
        if (mKeyboardViewTopLayout == null) {
            return;
        }
        if (mImageViewPuckerShow) {
            mImageViewPucker.setVisibility(VISIBLE);
        } else {
            mImageViewPucker.setVisibility(GONE);
            mKeyboardViewTopLayout.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Does nothing unless the view is VISIBLE; the out-animation then sets GONE when it ends.
     */
    public void hideKeyboard() {
        if (getVisibility() == VISIBLE) {
            if (mKeyboardAnimationOut != null) {
                startAnimation(mKeyboardAnimationOut);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBindEditText != null) {
            mBindEditText.removeTextChangedListener(mBindEditTextWatcher);
        }
    }

    /**
     * Hides only the inner keyboard; this container's own visibility is not changed.
     */
    public void removeKeyboard() {
        if (mKeyboardView != null) {
            mKeyboardView.hideKeyboard();
        }
    }

    /**
     * Rebinding moves the watcher to the new field, hands the field to the inner keyboard, and
     * re-runs layout and status, which also shows the inner keyboard.
     */
    public void setBindEditText(EditText editText) {
        // The field bound before stops feeding this view's watcher.
        if (mBindEditText != null) {
            mBindEditText.removeTextChangedListener(mBindEditTextWatcher);
        }
        mBindEditText = editText;
        if (mBindEditText != null) {
            // Keeps the system input method from opening when the field gains focus, since this
            // view supplies the keys.
            mBindEditText.setShowSoftInputOnFocus(false);
            // Removing before adding keeps exactly one registration of the watcher when the same
            // field is bound again.
            mBindEditText.removeTextChangedListener(mBindEditTextWatcher);
            mBindEditText.addTextChangedListener(mBindEditTextWatcher);
        }
        if (mKeyboardView != null) {
            mKeyboardView.setBindEditText(editText);
        }
        updateKeyboardView();
    }

    /**
     * Negative values are clamped to 0; updateKeyboardViewStatus then raises the limit to the
     * minimum if it is lower.
     */
    public void setEditTextMaxLength(int maxLength) {
        mEditTextMaxLength = maxLength < 0 ? 0 : maxLength;
        updateKeyboardViewStatus();
    }

    public void setEditTextMinLength(int minLength) {
        mEditTextMinLength = minLength < 0 ? 0 : minLength;
        updateKeyboardViewStatus();
    }

    public void setImageViewPuckerShow(boolean show) {
        mImageViewPuckerShow = show;
        updateKeyboardView();
    }

    /**
     * Swaps the active keyboard first, then re-runs layout so margins that depend on the type
     * match the new one.
     */
    public void setKeyboardType(int keyboardType) {
        updateKeyboardViewContent(keyboardType);
        updateKeyboardView();
    }

    /**
     * Sets visibility directly, with no animation, unlike showKeyboard and hideKeyboard.
     */
    public void setKeyboardVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Only affects the default click path; a sound listener, if set, is called regardless.
     */
    public void setKeyPressPlaySoundEnabled(boolean enabled) {
        mKeyPressPlaySound = enabled;
    }

    public void setKeyPressVibrationEnabled(boolean enabled) {
        mKeyPressVibration = enabled;
    }

    public void setOnKeyCharPressListener(OnKeyCharPressListener listener) {
        mOnKeyCharPressListener = listener;
    }

    public void setOnKeyDeletePressListener(OnKeyDeletePressListener listener) {
        mOnKeyDeletePressListener = listener;
    }

    public void setOnKeyDonePressListener(OnKeyDonePressListener listener) {
        mOnKeyDonePressListener = listener;
    }

    public void setOnKeyPressHapticFeedbackListener(OnKeyPressHapticFeedbackListener listener) {
        mOnKeyPressHapticFeedbackListener = listener;
    }

    public void setOnKeyPressPlaySoundEffectListener(OnKeyPressPlaySoundEffectListener listener) {
        mOnKeyPressPlaySoundEffectListener = listener;
    }

    /**
     * Returns early if already VISIBLE; otherwise shows the content area and inner keyboard, and
     * the in-animation makes this view visible as it starts.
     */
    public void showKeyboard() {
        if (getVisibility() == VISIBLE) {
            return;
        }
        if (mKeyboardViewContentLayout != null) {
            mKeyboardViewContentLayout.setVisibility(VISIBLE);
        }
        if (mKeyboardView != null) {
            mKeyboardView.showKeyboard();
        }
        if (mKeyboardAnimationIn != null) {
            startAnimation(mKeyboardAnimationIn);
        }
    }

    /**
     * Forwards the size straight to the active inner keyboard.
     */
    public void updateKeyboardViewSize(int width, int height) {
        mKeyboardView.updateKeyboardViewSize(width, height);
    }

}
