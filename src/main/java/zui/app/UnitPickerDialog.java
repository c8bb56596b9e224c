/*
 * Shows a dialog with two number pickers, each paired with a unit name, and reports the chosen
 * pair when the positive button is pressed. The constructor inflates the layout, wires both
 * buttons and fills each picker from a UnitItem. Every picker change goes through onValueChange,
 * which rebuilds the title, vibrates and notifies the optional change listener. The title is first
 * built in onCreate, so a change listener set after construction but before the dialog is shown
 * still shapes it. Picker values survive state saving under the two bundle keys.
 */
package zui.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.res.AttrRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StyleRes;

import zui.util.HapticVibrator;
import zui.widget.NumberPickerX;

public class UnitPickerDialog extends ActionDialog
        implements NumberPickerX.OnValueChangeListener {
    /**
     * Lower bound used when a UnitItem's minValue is negative.
     */
    private static final int DEFAULT_MIN_VALUE = 0;

    /**
     * Upper bound used when a UnitItem's maxValue is negative.
     */
    private static final int DEFAULT_MAX_VALUE = 100;

    /**
     * Bundle keys for the two picker values in onSaveInstanceState and onRestoreInstanceState.
     */
    private static final String UNIT_ONE = "unit1_value";
    private static final String UNIT_TWO = "unit2_value";

    private OnUnitSetListener mUnitSetListener;
    private OnUnitValueChangeListenter mUnitValueChangeListener;

    private NumberPickerX mUnitValue1, mUnitValue2;
    /**
     * Unit names kept from the constructor's UnitItems so updateTitle can build titles without the
     * items.
     */
    private String mUnitName1, mUnitName2;
    /**
     * Field initializers run after the superclass constructor returns, so this holds the dialog's
     * own themed context, and the layout below is inflated with that theme rather than the
     * caller's raw context.
     */
    private Context mContext = getContext();

    private final Button mPositiveBtn;
    private final Button mNegativeBtn;
    private TextView mTitle;
    private HapticVibrator mVibHelper;

    public UnitPickerDialog(Context context, OnUnitSetListener unitSetListener,
            UnitItem unit1, UnitItem unit2) {
        this(context, 0, unitSetListener, unit1, unit2);
    }

    public UnitPickerDialog(Context context, int themeResId,
            OnUnitSetListener unitSetListener, UnitItem unit1, UnitItem unit2) {
        super(context,
                BaseDialog.resolveDialogTheme(context, themeResId, AttrRes.unit_picker_dialog_theme,
                        StyleRes.unit_picker_dialog),
                true, true);
        setParentContext(context);

        mUnitSetListener = unitSetListener;

        LayoutInflater inflater = LayoutInflater.from(mContext);

        View contentView = inflater.inflate(LayoutRes.unit_picker_dialog, null);

        mPositiveBtn = (Button) contentView.findViewById(android.R.id.button1);
        // Reports the pickers' current values, not the initial UnitItem values, then dismisses
        // whether or not a listener is set.
        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUnitSetListener != null) {
                    mUnitSetListener.onUnitSet(UnitPickerDialog.this, mUnitValue1.getValue(),
                            mUnitValue2.getValue());
                }
                dismiss();
            }

        });

        mNegativeBtn = (Button) contentView.findViewById(android.R.id.button2);
        // Uses cancel rather than dismiss, so the dialog's cancel listener, if any, runs and
        // onUnitSet is never called.
        mNegativeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UnitPickerDialog.this.cancel();
            }
        });

        mTitle = (TextView) contentView.findViewById(android.R.id.title);
        // Both UnitItems must be non-null here: fillinSelectors reads unitName from each before
        // fillItemToSelector's null check.
        fillinSelectors(contentView, unit1, unit2);
        setView(contentView);

        mVibHelper = new HapticVibrator(context);
    }

    /**
     * Describes one picker column; a negative minValue, maxValue or value means "keep the default"
     * when the picker is filled.
     */
    public static class UnitItem {
        public static final int DEFAULT_DIGIT_FORMAT = 0;
        public static final int TWO_DIGIT_FORMAT = 2;
        public static final int THREE_DIGIT_FORMAT = 3;

        public String unitName;
        public int value;
        public int minValue;
        public int maxValue;

        private int formaterType;

        public UnitItem(String unitName, int value, int minValue, int maxValue) {
            this.unitName = unitName;
            this.value = value;
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.formaterType = DEFAULT_DIGIT_FORMAT;
        }

        public UnitItem(String unitName, int value) {
            // Passes -1 for both bounds, so the picker gets the 0 to 100 range; for example
            // UnitItem("h", 5) shows 5 in 0..100.
            this(unitName, value, -1, -1);
        }

        public int getFormaterType() {
            return this.formaterType;
        }

        public void setFormaterType(int formatterType) {
            this.formaterType = formatterType;
        }

    }

    /**
     * Sets the range before the value so the value is applied against the item's own bounds. A
     * null item leaves the picker and its label untouched.
     */
    private void fillItemToSelector(UnitItem item, NumberPickerX selector, TextView name) {
        if (item != null) {
            if (item.minValue >= 0) {
                selector.setMinValue(item.minValue);
            } else {
                selector.setMinValue(DEFAULT_MIN_VALUE);
            }

            if (item.maxValue >= 0) {
                selector.setMaxValue(item.maxValue);
            } else {
                selector.setMaxValue(DEFAULT_MAX_VALUE);
            }

            // A negative value is skipped, leaving whatever value the picker already had.
            if (item.value >= 0) {
                selector.setValue(item.value);
            }

            // DEFAULT_DIGIT_FORMAT and any other unknown type fall through without a case, so the
            // picker keeps its current formatter.
            switch (item.getFormaterType()) {
                case UnitItem.TWO_DIGIT_FORMAT:
                    selector.setFormatter(NumberPickerX.getTwoDigitFormatter());
                    break;
                case UnitItem.THREE_DIGIT_FORMAT:
                    selector.setFormatter(NumberPickerX.getThreeDigitFormatter());
                    break;
            }

            name.setText(item.unitName);
        }
    }

    private void fillinSelectors(View parent, UnitItem unit1, UnitItem unit2) {
        mUnitValue1 = (NumberPickerX) parent.findViewById(IdRes.unit_value1);
        mUnitValue1.setOnValueChangedListener(this);
        TextView unitName1 = (TextView) parent.findViewById(IdRes.unit_name1);
        mUnitName1 = unit1.unitName;
        fillItemToSelector(unit1, mUnitValue1, unitName1);

        mUnitValue2 = (NumberPickerX) parent.findViewById(IdRes.unit_value2);
        mUnitValue2.setOnValueChangedListener(this);
        TextView unitName2 = (TextView) parent.findViewById(IdRes.unit_name2);
        mUnitName2 = unit2.unitName;
        fillItemToSelector(unit2, mUnitValue2, unitName2);
    }

    /**
     * The listener's title wins when it is non-null; otherwise values and names are joined with no
     * separator, so 3, "h", 15, "m" gives "3h15m".
     */
    private void updateTitle(int unit1, int unit2) {
        String title = null;
        if (mUnitValueChangeListener != null) {
            title = mUnitValueChangeListener.getCustomizedTitle(this, unit1, mUnitName1, unit2,
                    mUnitName2);
        }
        if (title == null) {
            title = unit1 + mUnitName1 + unit2 + mUnitName2;
        }
        mTitle.setText(title);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Moving right out of the second picker jumps to the positive button.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Acts only on key down; the event is still passed to super afterwards, so other
            // handlers see it too.
            if (event.getAction() == KeyEvent.ACTION_DOWN 
                    && mUnitValue2.hasFocus()) {
                mPositiveBtn.requestFocus();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public interface OnUnitSetListener {
        /**
         * Called when the user confirms the selected values.
         * 
         * @param unitPicker The view assosiated with this listener.
         * @param unit1 The current value of the first unit.
         * @param unit2 The current value of the second unit.
         */
        void onUnitSet(UnitPickerDialog unitPicker, int unit1, int unit2);
    }

    public interface OnUnitValueChangeListenter {
        /**
         * OnUnitValueChange is called when the value of any unit is changed.
         * 
         * @param picker The view assosiated with this listener.
         * @param value1 The new value of the first unit.
         * @param value2 The new value of the second unit.
         */
        void onUnitValueChange(UnitPickerDialog picker, int value1, int value2);

        /**
         * getCustomizedTitle is called whenever the title is updated.
         * 
         * @param pickerDialog The view assosiated with this listener.
         * @param value1 The new value of the unit 1.
         * @param unit1 The unit name of the unit 1.
         * @param value2 The new value of the unit 2.
         * @param unit2 The unit name of the unit 2.
         * @return The customized title of the UnitPickerDialog, or null for the default title.
         */
        String getCustomizedTitle(UnitPickerDialog pickerDialog, int value1, String unit1,
                int value2, String unit2);
    }

    public void setOnUnitValueChangeListenter(OnUnitValueChangeListenter listenter) {
        mUnitValueChangeListener = listenter;
    }

    @Override
    public Button getButton(int whichButton) {
        // Only the positive and negative buttons exist; the neutral and any unknown constant yield
        // null.
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return mPositiveBtn;
            case DialogInterface.BUTTON_NEGATIVE:
                return mNegativeBtn;
            case DialogInterface.BUTTON_NEUTRAL:
                return null;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the first title from the pickers as filled by the constructor, since no value
        // change has fired yet.
        updateTitle(mUnitValue1.getValue(), mUnitValue2.getValue());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle.getInt returns 0 for a missing key, so a bundle without these entries sets both
        // pickers to 0.
        final int unit1Value = savedInstanceState.getInt(UNIT_ONE);
        final int unit2Value = savedInstanceState.getInt(UNIT_TWO);
        mUnitValue1.setValue(unit1Value);
        mUnitValue2.setValue(unit2Value);
    };

    @Override
    public Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();
        bundle.putInt(UNIT_ONE, mUnitValue1.getValue());
        bundle.putInt(UNIT_TWO, mUnitValue2.getValue());
        return bundle;
    }

    @Override
    public void onValueChange(NumberPickerX picker, int oldVal, int newVal) {
        int unit1Value = mUnitValue1.getValue();
        int unit2Value = mUnitValue2.getValue();
        boolean effectiveValueChanged = false;
        // A picker other than the two owned ones leaves effectiveValueChanged false, so nothing is
        // updated or reported.
        if (picker == mUnitValue1) {
            unit1Value = newVal;
            effectiveValueChanged = true;
        } else if (picker == mUnitValue2) {
            unit2Value = newVal;
            effectiveValueChanged = true;
        }
        if (effectiveValueChanged) {
            // Order per change: title first, then haptic feedback, then the external listener with
            // the same pair.
            updateTitle(unit1Value, unit2Value);

            if (mVibHelper != null) {
                mVibHelper.vibrateWithFourPulses(2, 27, 27, 10, 10, 50, 50, -1, true);
            }

            if (mUnitValueChangeListener != null) {
                mUnitValueChangeListener.onUnitValueChange(this, unit1Value, unit2Value);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, gaining or losing.
        super.onWindowFocusChanged(hasFocus);
        // Fix the window height to the decor view's measured height.
        final View dectorView = mWindow.getDecorView();
        if (dectorView != null) {
            final WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
            // Pins the window to the decor's current pixel height, replacing whatever height mode
            // the window had.
            layoutParams.height = dectorView.getHeight();
            mWindow.setAttributes(layoutParams);
        }
    }
}
