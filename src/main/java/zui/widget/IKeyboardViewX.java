package zui.widget;

import android.widget.EditText;

/**
 * Public operations of a keyboard view bound to an edit text.
 */
public interface IKeyboardViewX {

    /**
     * Both arguments are ints, so swapping width and height still compiles; width comes first.
     */
    void updateKeyboardViewSize(int width, int height);

    void updateKeyboardViewStatus();

    void showKeyboard();

    void hideKeyboard();

    void setOnKeyPressPlaySoundEffectListener(OnKeyPressPlaySoundEffectListener listener);

    void setOnKeyPressHapticFeedbackListener(OnKeyPressHapticFeedbackListener listener);

    void setBindEditText(EditText editText);

    void setEditTextMinLength(int minLength);

    void setEditTextMaxLength(int maxLength);

    void setOnKeyCharPressListener(OnKeyCharPressListener listener);

    void setOnKeyDonePressListener(OnKeyDonePressListener listener);

    void setOnKeyDeletePressListener(OnKeyDeletePressListener listener);

    void onEditTextChanged(CharSequence text);

    /**
     * Callback to notify when need to play sound effect.
     */
    interface OnKeyPressPlaySoundEffectListener {

        void onKeyPressPlaySoundEffect();
    }

    /**
     * Callback to notify when need to perform haptic feedback.
     */
    interface OnKeyPressHapticFeedbackListener {

        void onKeyPressHapticFeedback();
    }

    /**
     * Callback to notify when the char keys are clicked.
     */
    interface OnKeyCharPressListener {

        /**
         * Called when a key is clicked.
         *
         * @param chars chars
         * @return if the interface blocks the default click handling
         */
        boolean onKeyCharPress(String chars);
    }

    /**
     * Callback to notify when the done key is clicked.
     */
    interface OnKeyDonePressListener {

        /**
         * Called when a key is clicked.
         *
         * @return if the interface blocks the default click handling
         */
        boolean onKeyDonePress();
    }

    /**
     * Callback to notify when the delete key is clicked.
     */
    interface OnKeyDeletePressListener {

        /**
         * Called when a key is clicked.
         *
         * @return if the interface blocks the default click handling
         */
        boolean onKeyDeletePress();
    }
}
