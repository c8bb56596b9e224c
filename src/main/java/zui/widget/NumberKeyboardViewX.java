package zui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import app.res.IdRes;
import app.res.LayoutRes;
import res.StringRes;
import app.res.StyleableIds;

import java.util.ArrayList;
import java.util.List;

/**
 * the keyboard view control for ui, which is a RelativeLayout, the default layout is zui_numberkeyboard
 */

public class NumberKeyboardViewX extends RelativeLayout implements IKeyboardViewX{

    private static final String TAG = "NumberKeyboardView";

    /**
     * Ids missing from the inflated layout are skipped, so the view list holds only the keys that
     * exist.
     */
    private static final int[] mNumberKeyboardButtonViewIds = {
            IdRes.num_zero,
            IdRes.num_one,
            IdRes.num_two,
            IdRes.num_three,
            IdRes.num_four,
            IdRes.num_five,
            IdRes.num_six,
            IdRes.num_seven,
            IdRes.num_eight,
            IdRes.num_nine,
            IdRes.num_delete,
            IdRes.num_done

    };
    private Context mContext;
    private ImageButton mBtnNumberDelete;
    private ImageButton mBtnNumberDone;


    // all number key views
    private final List<View> mNumberKeyboardButtonViews = new ArrayList<View>();

    // the bound edit text and the defined minimum and maximum length for input numbers
    private EditText mBindEditText = null;
    private int mEditTextMinLength = 0;
    /**
     * Integer.MAX_VALUE means no maximum was given. updateKeyboardViewStatus then takes it from
     * the EditText's LengthFilter.
     */
    private int mEditTextMaxLength = Integer.MAX_VALUE;

    private IKeyboardViewX.OnKeyDeletePressListener mOnKeyDeletePressListener = null;
    private IKeyboardViewX.OnKeyDonePressListener mOnKeyDonePressListener = null;
    private IKeyboardViewX.OnKeyCharPressListener mOnKeyCharPressListener = null;
    private IKeyboardViewX.OnKeyPressHapticFeedbackListener mOnKeyPressHapticFeedbackListener = null;
    private IKeyboardViewX.OnKeyPressPlaySoundEffectListener mOnKeyPressPlaySoundEffectListener = null;


    public NumberKeyboardViewX(Context context) {
        this(context, null);
    }

    public NumberKeyboardViewX(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public NumberKeyboardViewX(Context context, AttributeSet attr, int defaultStyle) {
        super(context, attr, defaultStyle);
        init(context, attr, defaultStyle);
    }

    private void init(Context context, AttributeSet attr, int defaultStyle) {
        mContext = context;

        TypedArray a = getContext().obtainStyledAttributes(attr, StyleableIds.NumberKeyboardViewX, defaultStyle, 0);

        mEditTextMinLength = a.getInteger(StyleableIds.NumberKeyboardViewX_bindEditTextMinLength, 0);
        // A missing maximum leaves Integer.MAX_VALUE, so the bound field's LengthFilter supplies it.
        mEditTextMaxLength = a.getInteger(StyleableIds.NumberKeyboardViewX_bindEditTextMaxLength, Integer.MAX_VALUE);

        a.recycle();  // must recycle

        // The layout must be inflated before the buttons are looked up, or findViewById finds
        // nothing.
        initKeyboardViewLayout(context);
        initKeyboardButtonViews();

        // update current number view status while instance has created
        updateKeyboardViewStatus();

    }

    private void initKeyboardViewLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(LayoutRes.zui_numberkeyboard, this);
    }

    private void initKeyboardButtonViews() {

        // Cleared so a repeated call does not add the same views twice.
        mNumberKeyboardButtonViews.clear();
        for(int i = 0; i < mNumberKeyboardButtonViewIds.length; i++) {
            View v = findViewById(mNumberKeyboardButtonViewIds[i]);
            if(v != null) {
                mNumberKeyboardButtonViews.add(v);
            }
        }
        Log.i(TAG, "initKeyboardButtonViews: mNumberKeyboardButtonViews size " + mNumberKeyboardButtonViews.size());

        for(View view : mNumberKeyboardButtonViews) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNumberKeyboardButtonClick(v);
                }
            });
        }

        // set done button
        mBtnNumberDone = findViewById(IdRes.num_done);
        // set delete button
        mBtnNumberDelete = findViewById(IdRes.num_delete);
        // set delete button contentDescription for accessibility
        mBtnNumberDelete.setContentDescription(mContext.getResources().getText(StringRes.zui_common_delete));

    }

    /**
     * The key is handled first, then sound and haptic feedback, then the refresh, so enabled states
     * reflect the new input length. Digit keys do not edit text here; they only reach the char
     * listener.
     */
    private void onNumberKeyboardButtonClick(View view) {

        int viewId = view.getId();
        if(viewId == IdRes.num_delete) {
            onKeyDeletePress(view);
        } else if(viewId == IdRes.num_done) {
            onKeyDonePress(view);
        } else {
            onKeyCharPress(view);
        }
        performNumberKeyPress();
        updateKeyboardViewStatus();

    }

    private void performNumberKeyPress() {
        if(mOnKeyPressPlaySoundEffectListener != null) {
            mOnKeyPressPlaySoundEffectListener.onKeyPressPlaySoundEffect();
        }
        if(mOnKeyPressHapticFeedbackListener != null) {
            mOnKeyPressHapticFeedbackListener.onKeyPressHapticFeedback();
        }
    }

    private void onKeyCharPress(View view) {
        if(view == null)
            return;
        try {
            // The view tag carries the key's character. A missing tag gives the string "null".
            String number = String.valueOf(view.getTag());
            if (mOnKeyCharPressListener != null) {
                mOnKeyCharPressListener.onKeyCharPress(number);
            }
        }  catch (Exception ex) {
            Log.i(TAG, "onNumberButtonClick: get input number happens "+ex.getMessage());
        }
    }

    private void onKeyDeletePress(View view) {
        if (view.getId() != IdRes.num_delete)
            return;
        // A listener returning true consumes the delete. Otherwise a single ACTION_DOWN DEL event
        // goes to the bound EditText.
        if (mOnKeyDeletePressListener != null && mOnKeyDeletePressListener.onKeyDeletePress())
            return;
        if (mBindEditText != null) {
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            mBindEditText.dispatchKeyEvent(event);
        }
    }

    private void onKeyDonePress(View view) {
        if (view.getId() != IdRes.num_done)
            return;
        if (mOnKeyDonePressListener != null) {
            mOnKeyDonePressListener.onKeyDonePress();
        }
    }


    @Override
    public void showKeyboard() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hideKeyboard() {
        setVisibility(View.GONE);
    }

    @Override
    public void setBindEditText(EditText editText) {
        mBindEditText = editText;
        updateKeyboardViewStatus();
    }

    @Override
    public void onEditTextChanged(CharSequence s) {
        // Other changes are refreshed after each key press; clearing from outside still needs
        // this.
        if(s.length() == 0) {
            updateKeyboardViewStatus();
        }
    }

    @Override
    public void setEditTextMaxLength(int maxLength) {
        // Negative lengths are clamped to 0.
        mEditTextMaxLength = maxLength < 0 ? 0 : maxLength;
        updateKeyboardViewStatus();
    }

    @Override
    public void setEditTextMinLength(int minLength) {
        mEditTextMinLength = minLength < 0 ? 0 : minLength;
        updateKeyboardViewStatus();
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
    public void setOnKeyCharPressListener(OnKeyCharPressListener listener) {
        mOnKeyCharPressListener = listener;
    }

    @Override
    public void setOnKeyPressHapticFeedbackListener(OnKeyPressHapticFeedbackListener listener) {
        mOnKeyPressHapticFeedbackListener = listener;
    }

    @Override
    public void updateKeyboardViewSize(int width, int height) {

    }

    @Override
    public void setOnKeyPressPlaySoundEffectListener(OnKeyPressPlaySoundEffectListener listener) {
        mOnKeyPressPlaySoundEffectListener = listener;
    }

    /**
     * All keys are re-enabled first, then at most one restriction applies. Example with min 4, max
     * 6: length 0 disables delete, length 3 disables done, length 6 disables the digits. Empty
     * input keeps done enabled even when min is above 0.
     */
    @Override
    public void updateKeyboardViewStatus() {
        //reset any state of views
        for(View view : mNumberKeyboardButtonViews) {
            view.setEnabled(true);
        }

        // With no bound EditText every key stays enabled.
        if(mBindEditText == null)
            return;

        // The first LengthFilter found overwrites the field, so later filter changes are not seen.
        // Without a LengthFilter it stays unlimited.
        if(Integer.MAX_VALUE == mEditTextMaxLength) {
            // auto get minimum max length of editText filter
            for (InputFilter filter : mBindEditText.getFilters()) {
                if (filter instanceof InputFilter.LengthFilter) {
                    mEditTextMaxLength = ((InputFilter.LengthFilter) filter).getMax();
                    break;
                }
            }
        }

        // Raised so the range can never be inverted.
        if(mEditTextMaxLength < mEditTextMinLength) {
            mEditTextMaxLength = mEditTextMinLength;
        }

        int inputLen = mBindEditText.length();
        if(inputLen == 0) {
            mBtnNumberDelete.setEnabled(false);
        } else if(mEditTextMinLength != 0 && inputLen < mEditTextMinLength) {
            mBtnNumberDone.setEnabled(false);
        } else if(inputLen == mEditTextMaxLength) {
            for(View view : mNumberKeyboardButtonViews) {
                if(view.getId() != IdRes.num_delete && view.getId() != IdRes.num_done) {
                    view.setEnabled(false);
                }
            }
        }
    }

}
