/*
 * Wraps the platform NumberPicker so value-change callbacks receive a NumberPickerX, and supplies
 * a zero-padded three-digit formatter to pass to setFormatter.
 */
package zui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * The platform number wheel, reporting changes with itself as a NumberPickerX. The two-digit
 * formatter is the platform's (inherited getTwoDigitFormatter); this adds a three-digit one.
 */
public class NumberPickerX extends NumberPicker {

    public NumberPickerX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerX picker, int oldVal, int newVal);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // There is one platform listener slot, so this replaces any listener set earlier. The
        // picker passed on is always this instance.
        super.setOnValueChangedListener((picker, oldVal, newVal) ->
                listener.onValueChange(NumberPickerX.this, oldVal, newVal));
    }

    public static Formatter getThreeDigitFormatter() {
        // Example: 7 becomes "007", 1234 keeps all four digits, and -5 becomes "-05". Each call
        // returns a new formatter that uses the default locale's digits.
        return value -> String.format(Locale.getDefault(), "%03d", value);
    }
}
