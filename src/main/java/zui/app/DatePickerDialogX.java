package zui.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import res.ArrayRes;
import app.res.AttrRes;
import app.res.IdRes;
import app.res.LayoutRes;
import res.StringRes;
import app.res.StyleRes;

import java.util.Calendar;
import java.util.Locale;

import zui.util.HapticVibrator;
import zui.widget.NumberPickerX;

/**
 * A dialog for selecting a date.
 */
public class DatePickerDialogX extends ActionDialog implements NumberPickerX.OnValueChangeListener {
    private static final String TAG = "DatePickerDialogX";
    private static final int MONTH_MAX_LENGTH_IN_TITLE = 3;
    private static final int DEFAULT_START_YEAR = 1970;
    private static final int DEFAULT_END_YEAR = 2037;
    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String DAY = "day";
    private final NumberPickerX mDay;
    private final NumberPickerX mMonth;
    private final NumberPickerX mYear;
    private final TextView mTitle;
    /**
     * These arrays are static, so every new dialog overwrites them for all instances.
     */
    private static String[] mWeekValues;
    private static String[] mMonthValues;
    private final OnDateSetListener mDateSetListener;
    private final Context mContext = getContext();
    private final Button mPositiveBtn;
    private final Button mNegativeBtn;
    private Locale mLocale;
    private Calendar mMinDate;
    private Calendar mMaxDate;
    private Calendar mCurrentDate;
    private Calendar mTempDate;
    private int mNumberOfMonths;
    private HapticVibrator mVibHelper;

    /**
     * @param context The context the dialog is to run in.
     * @param callBack How the parent is notified that the date is set.
     * @param year The initial year of the dialog.
     * @param monthOfYear The initial month of the dialog.
     * @param dayOfMonth The initial day of the dialog.
     */
    public DatePickerDialogX(Context context, OnDateSetListener callBack, int year, int monthOfYear,
                             int dayOfMonth) {
        this(context, 0, callBack, year, monthOfYear, dayOfMonth);
    }

    /**
     * @param context The context the dialog is to run in.
     * @param theme the theme to apply to this dialog
     * @param callBack How the parent is notified that the date is set.
     * @param year The initial year of the dialog.
     * @param monthOfYear The initial month of the dialog.
     * @param dayOfMonth The initial day of the dialog.
     */
    public DatePickerDialogX(Context context, int theme, OnDateSetListener callBack,
                             int year, int monthOfYear, int dayOfMonth) {
        // The date-picker theme attribute is resolved here, before the superclass sees the theme.
        super(context, BaseDialog.resolveDialogTheme(context, theme, AttrRes.datePickerDialogTheme,
                StyleRes.datePickerDialog),true, true);

        setParentContext(context);
        mDateSetListener = callBack;

        mWeekValues = mContext.getResources().getStringArray(ArrayRes.weekdays);
        mMonthValues = mContext.getResources().getStringArray(ArrayRes.months);
        Configuration config = mContext.getResources().getConfiguration();
        mLocale = config.getLocales().get(0);

        LayoutInflater inflater = LayoutInflater.from(mContext);

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(AttrRes.datePickerLayout, outValue, true);
        int resId = outValue.resourceId;
        // If the theme defines no layout attribute, the built-in date picker layout is used.
        if (resId <= 0) {
            resId = LayoutRes.datePickerDialog;
        }

        final View view = inflater.inflate(resId, null);
        setView(view);
        mPositiveBtn = (Button) view.findViewById(android.R.id.button1);
        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The month passed here is 0-based, as the constructor and updateDate take it.
                if (mDateSetListener != null) {
                    mDateSetListener.onDateSet(DatePickerDialogX.this, mYear.getValue(),
                            getMonth(), mDay.getValue());
                }
                dismiss();
            }
        });
        mNegativeBtn = (Button) view.findViewById(android.R.id.button2);
        mNegativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        // initialize state
        mTempDate = getCalendarForLocale(mTempDate, Locale.getDefault());
        mMinDate = getCalendarForLocale(mMinDate, Locale.getDefault());
        mMaxDate = getCalendarForLocale(mMaxDate, Locale.getDefault());
        mCurrentDate = getCalendarForLocale(mCurrentDate, Locale.getDefault());
        // This counts months from the highest month index, e.g. 11 + 1 = 12 for a Gregorian
        // calendar. All four calendars must exist before setMinDate, which reads mMinDate.
        mNumberOfMonths = mTempDate.getActualMaximum(Calendar.MONTH) + 1;

        mYear = (NumberPickerX) view.findViewById(IdRes.year);
        mYear.setOnValueChangedListener(this);
        mMonth = (NumberPickerX) view.findViewById(IdRes.month);
        mMonth.setMinValue(1);
        mMonth.setMaxValue(mNumberOfMonths);
        mMonth.setDisplayedValues(mMonthValues);
        mMonth.setOnValueChangedListener(this);
        mDay = (NumberPickerX) view.findViewById(IdRes.day);
        mDay.setOnValueChangedListener(this);
        mTitle = (TextView) view.findViewById(IdRes.title);

        // initialize to default min date of 1970/1/1
        mTempDate.clear();
        // Month 0 is January, and clear() first zeroes the time, so the bound is midnight.
        mTempDate.set(DEFAULT_START_YEAR, Calendar.JANUARY, 1);
        // setMinDate skips the update when the year and day-of-year match mMinDate, which at this
        // point still holds the current time.
        setMinDate(mTempDate.getTimeInMillis());
        // initialize to default max date of 2037/12/31
        mTempDate.clear();
        mTempDate.set(DEFAULT_END_YEAR, Calendar.DECEMBER, 31);
        setMaxDate(mTempDate.getTimeInMillis());
        // initialize to current date
        mCurrentDate.setTimeInMillis(System.currentTimeMillis());
        setDate(year, monthOfYear, dayOfMonth);
        updateSpinners();

        mVibHelper = new HapticVibrator(context);
    }

    /**
     * Gets a calendar for locale bootstrapped with the value of a given calendar.
     *
     * @param oldCalendar The old calendar.
     * @param locale The locale.
     */
    private Calendar getCalendarForLocale(Calendar oldCalendar, Locale locale) {
        if (oldCalendar == null) {
            return Calendar.getInstance(locale);
        } else {
            final long currentTimeMillis = oldCalendar.getTimeInMillis();
            Calendar newCalendar = Calendar.getInstance(locale);
            newCalendar.setTimeInMillis(currentTimeMillis);
            return newCalendar;
        }
    }

    /**
     * Gets the day of month currently set in this dialog.
     *
     * @return The day of month.
     */
    public int getDayOfMonth() {
        return mDay.getValue();
    }

    /**
     * Gets the month currently set in this dialog.
     *
     * @return The month, 0-based as the constructor and updateDate take it.
     */
    public int getMonth() {
        return mMonth.getValue() - 1;
    }

    /**
     * Gets the year currently set in this dialog.
     *
     * @return The year.
     */
    public int getYear() {
        return mYear.getValue();
    }

    /**
     * Sets the min date of this dialog.
     *
     * @param minDate The min date in millis since January 1, 1970 00:00:00 in
     *                {@link java.util.TimeZone#getDefault()} time zone.
     */
    public void setMinDate(long minDate) {
        mTempDate.setTimeInMillis(minDate);
        if (mTempDate.get(Calendar.YEAR) == mMinDate.get(Calendar.YEAR)
                && mTempDate.get(Calendar.DAY_OF_YEAR) == mMinDate.get(Calendar.DAY_OF_YEAR)) {
            return;
        }
        mMinDate.setTimeInMillis(minDate);
        updateSpinners();
    }

    /**
     * Gets the min date of this dialog in milliseconds.
     *
     * @return The min date in millis since January 1, 1970 00:00:00 in
     *         {@link java.util.TimeZone#getDefault()} time zone.
     */
    public long getMinDate() {
        return mMinDate.getTimeInMillis();
    }

    /**
     * Sets the max date of this dialog.
     *
     * @param maxDate The max date in millis since January 1, 1970 00:00:00 in
     *                {@link java.util.TimeZone#getDefault()} time zone.
     */
    public void setMaxDate(long maxDate) {
        mTempDate.setTimeInMillis(maxDate);
        if (mTempDate.get(Calendar.YEAR) == mMaxDate.get(Calendar.YEAR)
                && mTempDate.get(Calendar.DAY_OF_YEAR) == mMaxDate.get(Calendar.DAY_OF_YEAR)) {
            return;
        }
        mMaxDate.setTimeInMillis(maxDate);
        updateSpinners();
    }

    /**
     * Gets the max date of this dialog in milliseconds.
     *
     * @return The max date in millis since January 1, 1970 00:00:00 in
     *         {@link java.util.TimeZone#getDefault()} time zone.
     */
    public long getMaxDate() {
        return mMaxDate.getTimeInMillis();
    }

    /**
     * Sets the current date.
     *
     * @param year The date year.
     * @param month The date month.
     * @param dayOfMonth The date day of month.
     */
    public void updateDate(int year, int month, int dayOfMonth) {
        setDate(year, month, dayOfMonth);
        updateSpinners();
    }

    private void setDate(int year, int month, int dayOfMonth) {
        // month is 0-based, and a lenient Calendar rolls overflow forward. For example, 2021,
        // month 1, day 31 becomes March 3.
        mCurrentDate.set(year, month, dayOfMonth);
        // Clamping copies the bound's exact millis, which is what lets the equals() checks in
        // updateSpinners match.
        if (mCurrentDate.before(mMinDate)) {
            mCurrentDate.setTimeInMillis(mMinDate.getTimeInMillis());
        } else if (mCurrentDate.after(mMaxDate)) {
            mCurrentDate.setTimeInMillis(mMaxDate.getTimeInMillis());
        }
    }

    /**
     * Updates the values of spinners of this dialog
     */
    private void updateSpinners() {
        // At the min date the full month and day ranges are offered without wrapping. At the max
        // date the month and day are capped at the current values, e.g. max 12 and 31 for the
        // default 2037/12/31.
        if (mCurrentDate.equals(mMinDate)) {
            mDay.setMinValue(mCurrentDate.getActualMinimum(Calendar.DAY_OF_MONTH));
            mDay.setMaxValue(mCurrentDate.getActualMaximum(Calendar.DAY_OF_MONTH));
            mDay.setWrapSelectorWheel(false);
            mMonth.setDisplayedValues(mMonthValues);
            mMonth.setMinValue(mCurrentDate.getActualMinimum(Calendar.MONTH) + 1);
            mMonth.setMaxValue(mCurrentDate.getActualMaximum(Calendar.MONTH) + 1);
            mMonth.setWrapSelectorWheel(false);
        } else if (mCurrentDate.equals(mMaxDate)) {
            mDay.setMinValue(mCurrentDate.getActualMinimum(Calendar.DAY_OF_MONTH));
            mDay.setMaxValue(mCurrentDate.get(Calendar.DAY_OF_MONTH));
            mDay.setWrapSelectorWheel(false);
            mMonth.setDisplayedValues(mMonthValues);
            mMonth.setMinValue(mCurrentDate.getActualMinimum(Calendar.MONTH) + 1);
            mMonth.setMaxValue(mCurrentDate.get(Calendar.MONTH) + 1);
            mMonth.setWrapSelectorWheel(false);
        } else {
            // Between the bounds, full ranges with wrapping are used; onValueChange carries
            // wrapped values into the larger fields.
            mDay.setMinValue(1);
            mDay.setMaxValue(mCurrentDate.getActualMaximum(Calendar.DAY_OF_MONTH));
            mDay.setWrapSelectorWheel(true);
            mMonth.setDisplayedValues(mMonthValues);
            mMonth.setMinValue(1);
            mMonth.setMaxValue(12);
            mMonth.setWrapSelectorWheel(true);
        }

        // The year range comes from the bounds and never wraps.
        mYear.setMinValue(mMinDate.get(Calendar.YEAR));
        mYear.setMaxValue(mMaxDate.get(Calendar.YEAR));
        mYear.setWrapSelectorWheel(false);
        mYear.setValue(mCurrentDate.get(Calendar.YEAR));
        mMonth.setValue(mCurrentDate.get(Calendar.MONTH) + 1); // be cause month starts with 0
        mDay.setValue(mCurrentDate.get(Calendar.DAY_OF_MONTH));

        updateTitle();
    }

    /**
     * Updates the title with the current date.
     */
    private void updateTitle() {
        // DAY_OF_WEEK runs from 1 to 7, so the weekdays array must hold seven entries starting at
        // Calendar.SUNDAY.
        int index = mCurrentDate.get(Calendar.DAY_OF_WEEK); // Calendar.SATURDAY = 7
        // The picker value runs from 1 to 12, so it maps to index 0 to 11.
        String monthValue = mMonthValues[mMonth.getValue() - 1];
        int monthValueLen = monthValue.length();
        // Only en_US shortens the month, to three characters, e.g. "September" to "Sep".
        if (mLocale.toString().equals("en_US")) {
            monthValueLen = Math.min(monthValueLen, MONTH_MAX_LENGTH_IN_TITLE);
        }
        mTitle.setText(mContext.getResources().getString(StringRes.datePickerTitle,
                String.format("%d", mYear.getValue()), monthValue.substring(0, monthValueLen),
                String.format("%d", mDay.getValue()), mWeekValues[index - 1]));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateTitle();
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // DPAD_RIGHT on the day picker moves focus to button1.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mDay.hasFocus()) {
                mPositiveBtn.requestFocus();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public Button getButton(int whichButton) {
        // Only positive and negative are known here; any other id yields null.
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return mPositiveBtn;
            case DialogInterface.BUTTON_NEGATIVE:
                return mNegativeBtn;
            default:
                return null;
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt(YEAR, mYear.getValue());
        // The month is stored 0-based so it can go straight back into setDate.
        state.putInt(MONTH, mMonth.getValue() - 1);
        state.putInt(DAY, mDay.getValue());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Missing keys read as 0, and setDate then clamps the result into the min/max range.
        int year = savedInstanceState.getInt(YEAR);
        int month = savedInstanceState.getInt(MONTH);
        int day = savedInstanceState.getInt(DAY);
        setDate(year, month, day);
        updateSpinners();
    }

    @Override
    public void onValueChange(NumberPickerX picker, int oldVal, int newVal) {
        // The change is worked out on a copy so the result still goes through setDate's clamping.
        mTempDate.setTimeInMillis(mCurrentDate.getTimeInMillis());
        // take care of wrapping of days and months to update greater fields
        if (picker == mDay) {
            // Adding the difference keeps the month when the wheel wraps: 31 to 1 adds -30 and
            // lands on the 1st.
            mTempDate.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
        } else if (picker == mMonth) {
            // Without these cases, wrapping December to January would add -11 months instead of
            // moving into the next year.
            if (oldVal == 12 && newVal == 1) {
                // wrapped from December to January
                mTempDate.add(Calendar.MONTH, 1);
            } else if (oldVal == 1 && newVal == 12) {
                // wrapped from January to December
                mTempDate.add(Calendar.MONTH, -1);
            } else {
                mTempDate.add(Calendar.MONTH, newVal - oldVal);
            }
        } else if (picker == mYear) {
            // Setting the year on February 29 into a non-leap year rolls over to March 1.
            mTempDate.set(Calendar.YEAR, newVal);
        } else {
            // Only the three pickers of this dialog may report changes.
            throw new IllegalArgumentException();
        }

        // now set the date to the adjusted one
        setDate(mTempDate.get(Calendar.YEAR), mTempDate.get(Calendar.MONTH),
                mTempDate.get(Calendar.DAY_OF_MONTH));
        updateSpinners();

        if (mVibHelper != null) {
            mVibHelper.vibrateWithFourPulses(2, 27, 27, 10, 10, 50, 50,
                    -1, true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // After the base class's cap, the window height is forced to the decor's current height.
        super.onWindowFocusChanged(hasFocus);
        View view = mWindow.getDecorView();
        if (view != null) {
            WindowManager.LayoutParams attrs = mWindow.getAttributes();
            attrs.height = view.getHeight();
            mWindow.setAttributes(attrs);
        }
    }

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialogX view, int year, int month, int day);
    }
}
