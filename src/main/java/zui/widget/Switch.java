/*
 * Extends the platform switch with thumb alignment and thumb padding read from style attributes,
 * and with a vibration when the checked state changes. init reads the attributes, writes them by
 * reflection into private fields of the platform switch, and creates the vibration helper last.
 * setChecked(boolean) vibrates only on a real state change made while pressed or after
 * setForceVibration(true). setChecked(boolean, boolean) leaves that choice to the caller.
 */
package zui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;

import app.res.DrawableRes;
import app.res.StyleRes;
import app.res.StyleableIds;

import java.lang.reflect.Field;

import zui.util.HapticVibrator;
import zui.util.SystemUtils;

/**
 * <p>在系统{@link android.widget.Switch}基础上支持以下特性：</p>
 * <ul>
 * <li>Thumb相对track的对齐方式。</li>
 * <li>Thumb和track之间的padding。</li>
 * <li>开关状态改变时增加震动反馈。</li>
 * </ul>
 *
 * <p>设置或取消本开关时，如果要增加具有震动反馈，建议使用以下方法：</p>
 * <ul>
 * <li>{@link #setChecked(boolean, boolean)}。</li>
 * <li>先{@link #setForceVibration(boolean)}，然后{@link #setChecked(boolean)}。</li>
 * </ul>
 *
 */
public class Switch extends android.widget.Switch {
    private static final String TAG = "switch";
    private static final boolean DEBUG = false;

    private boolean mLeftAligned;
    private boolean mRightAligned;
    private int mThumbPaddingLeft;
    private int mThumbPaddingRight;
    /**
     * Set only by setForceVibration and never cleared here. Once it is true, every later state
     * change through setChecked(boolean) vibrates, pressed or not.
     */
    private boolean mForceVib;

    private HapticVibrator mVibHelper;

    public Switch(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Constructors that get an AttributeSet fall back to StyleRes.switchStyle for attribute
        // defaults, while the context-only one uses none.
        init(context, attrs, 0, StyleRes.switchStyle);
    }

    public Switch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, StyleRes.switchStyle);
    }

    public Switch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(
                attrs, StyleableIds.styleableSwitch, defStyleAttr, defStyleRes);
        mLeftAligned = a.getBoolean(StyleableIds.styleableLeftAligned, false);
        mRightAligned = a.getBoolean(StyleableIds.styleableRightAligned, false);
        mThumbPaddingLeft = a.getDimensionPixelSize(StyleableIds.styleableThumbPaddingLeft, 0);
        mThumbPaddingRight = a.getDimensionPixelSize(StyleableIds.styleableThumbPaddingRight, 0);
        a.recycle();

        // Must run after the attributes are read. Values left at false or zero are not written, so
        // the platform defaults stay.
        updateAttributsToSwitch();

        // On game phones the thumb drawable is replaced after the style has been applied.
        if (SystemUtils.isGamePhone()) {
            setThumbDrawable(context.getDrawable(DrawableRes.thumb));
        }

        mVibHelper = new HapticVibrator(context);
    }

    /**
     * getDeclaredField throws rather than returning when a name is absent, so one missing field
     * ends the whole try and the fields after it stay unset. The error is only logged.
     */
    private void updateAttributsToSwitch() {
        try {
            // The platform switch, whose declared fields are searched, also for a subclass.
            Class clazz = android.widget.Switch.class;
            if (mLeftAligned) {
                final Field mThumbLeftAlignedField = clazz.getDeclaredField("mThumbAlignTrackLeft");
                if (mThumbLeftAlignedField != null) {
                    mThumbLeftAlignedField.setAccessible(true);
                    mThumbLeftAlignedField.set(this, true);
                }
            }
            if (mRightAligned) {
                final Field mThumbRightAlignedField = clazz.getDeclaredField("mThumbAlignTrackRight");
                if (mThumbRightAlignedField != null) {
                    mThumbRightAlignedField.setAccessible(true);
                    mThumbRightAlignedField.set(this, true);
                }
            }
            if (mThumbPaddingLeft != 0) {
                final Field mThumbPaddingFieldLeft = clazz.getDeclaredField("mThumbPaddingLeft");
                if (mThumbPaddingFieldLeft != null) {
                    mThumbPaddingFieldLeft.setAccessible(true);
                    mThumbPaddingFieldLeft.set(this, mThumbPaddingLeft);
                }
            }
            if (mThumbPaddingRight != 0) {
                final Field mThumbPaddingFieldRight = clazz.getDeclaredField("mThumbPaddingRight");
                if (mThumbPaddingFieldRight != null) {
                    mThumbPaddingFieldRight.setAccessible(true);
                    mThumbPaddingFieldRight.set(this, mThumbPaddingRight);
                }
            }
        } catch (IllegalAccessException e) {
            Log.e(TAG, "getInternalVariant:get exception:" + e.getMessage());
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "getInternalVariant:get exception:" + e.getMessage());
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // The state is read before the superclass call, so a real change can be told apart from
        // setting the same value again.
        boolean oldState = isChecked();
        super.setChecked(checked);


        // mVibHelper is assigned at the end of init, so a call made during superclass construction
        // finds it null and skips vibration. A detached view never vibrates.
        if (mVibHelper != null && isAttachedToWindow()) {
            if (checked != oldState && (isPressed() || mForceVib)) {
                mVibHelper.vibrateWithFourPulses(
                        2,
                        0x1f,
                        0x1f,
                        0x0f,
                        0x0f,
                        0x64,
                        0x64,
                        -1,
                        true
                );
            } else {
                // Logged whenever the state is unchanged, or the change came from neither a press
                // nor forced vibration.
                Log.d(TAG, "not vibrated! isPressed()=" + isPressed());
            }
        }
    }

    /**
     * 设置开启状态同时决定是否具有震动反馈。
     * @param checked 是否开启。
     * @param vibrateFeedback 是否具有震动反馈。
     */
    public void setChecked(boolean checked, boolean vibrateFeedback) {
        // Vibrates whenever asked while attached, even when checked equals the current state, and
        // ignores both isPressed and mForceVib.
        super.setChecked(checked);
        if (vibrateFeedback && mVibHelper != null && isAttachedToWindow()) {
            mVibHelper.vibrateWithFourPulses(
                    2, 0x1f, 0x1f, 0x0f, 0x0f, 0x64, 0x64, -1, true
            );
        }
    }

    /**
     * 设置开启之前是否具有震动反馈。
     * @param enable 之后开启时是否具有震动反馈。
     */
    public void setForceVibration(boolean enable) {
        mForceVib = enable;
    }
}
