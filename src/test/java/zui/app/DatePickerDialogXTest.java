/*
 * Exercises DatePickerDialogX through its wheels as a user would. show() opens the dialog on a
 * date with a recording OnDateSetListener, and turn() steps a NumberPickerX wheel with d-pad keys.
 * The tests then read the title, the wheels and the dialog's date. They cover how turns carry
 * between year, month and day, the min and max limits, the OK and Cancel buttons, and haptic
 * feedback on a turn.
 */
package zui.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.res.IdRes;
import zui.widget.NumberPickerX;

@RunWith(RobolectricTestRunner.class)
public class DatePickerDialogXTest {

    private Activity activity;
    /**
     * Dates the listener reported, as year-month-day with the month still 0-based.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private DatePickerDialogX show(int year, int month0, int day) {
        DatePickerDialogX dialog = new DatePickerDialogX(activity,
                (view, y, m, d) -> calls.add(y + "-" + m + "-" + d), year, month0, day);
        dialog.show();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static NumberPickerX wheel(DatePickerDialogX dialog, int id) {
        return dialog.getWindow().findViewById(id);
    }

    private static String title(DatePickerDialogX dialog) {
        return ((TextView) dialog.getWindow().findViewById(IdRes.title)).getText().toString();
    }

    /** The date as shown: the dialog's month is 0-based, like the one it is given. */
    private static String date(DatePickerDialogX dialog) {
        return dialog.getYear() + "-" + (dialog.getMonth() + 1) + "-" + dialog.getDayOfMonth();
    }

    /** Turns a wheel one step as a d-pad press does: down for the next value, up for the previous. */
    static void turn(NumberPickerX wheel, int keyCode) {
        wheel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        wheel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // The wheel scrolls to its new value over the frames drawn while time passes.
        View root = wheel.getRootView();
        // The root must already be laid out, because Bitmap.createBitmap throws on a zero width or
        // height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                Bitmap.Config.ARGB_8888));
        // Ten frames 50 ms apart give the wheel half a second of clock and drawing to settle on
        // its new value before the test reads it.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    @Test
    public void titleFollowsTheWheelsAndOkReportsTheDateShown() {
        DatePickerDialogX dialog = show(2024, Calendar.FEBRUARY, 29);
        // The title reads weekday, short month, day and year, and it follows the wheels after each
        // turn.
        assertEquals("Thursday, Feb 29, 2024", title(dialog));
        assertEquals("February", wheel(dialog, IdRes.month).getDisplayedValues()[1]);

        turn(wheel(dialog, IdRes.month), KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Friday, Mar 29, 2024", title(dialog));
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // isShown is true only when every ancestor is visible too, so this checks that the button
        // bar is showing as well as the button.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isShown());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The month comes back 0-based, as Calendar and updateDate take it: March is 2.
        assertEquals(List.of("2024-" + Calendar.MARCH + "-29"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelClosesWithoutADate() {
        DatePickerDialogX dialog = show(2024, Calendar.MAY, 5);
        boolean[] cancelled = {false};
        // The Cancel button is expected to cancel the dialog, which calls this listener and never
        // the date listener.
        dialog.setOnCancelListener(d -> cancelled[0] = true);
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(cancelled[0]);
        assertFalse(dialog.isShowing());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void monthWheelWrapCarriesTheYearAndDayWheelWrapStaysInTheMonth() {
        DatePickerDialogX dialog = show(2024, Calendar.DECEMBER, 31);

        // From December, one step down on the month wheel wraps to January and carries the year up
        // by one; one step up wraps back and carries it down again.
        turn(wheel(dialog, IdRes.month), KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("2025-1-31", date(dialog));
        turn(wheel(dialog, IdRes.month), KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("2024-12-31", date(dialog));
        // The day wheel wraps from 31 to 1 within December, leaving the month and year alone, and
        // the title's weekday follows.
        turn(wheel(dialog, IdRes.day), KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("2024-12-1", date(dialog));
        assertEquals("Sunday, Dec 1, 2024", title(dialog));
    }

    @Test
    public void leapDayComesAndGoesWithTheYear() {
        DatePickerDialogX dialog = show(2024, Calendar.JANUARY, 31);

        // Moving from the 31st into February of a leap year clamps the day to 29 and shrinks the
        // day wheel's range to match.
        turn(wheel(dialog, IdRes.month), KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("2024-2-29", date(dialog));
        assertEquals(29, wheel(dialog, IdRes.day).getMaxValue());

        // The next year has no 29th of February, and the date is expected to roll over to the 1st
        // of March rather than clamp to the 28th.
        turn(wheel(dialog, IdRes.year), KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("2025-3-1", date(dialog));
    }

    @Test
    public void minAndMaxDatesHoldTheDateAndStopTheWheels() {
        DatePickerDialogX dialog = show(2024, Calendar.JUNE, 15);

        // With no limits set, a date past the upper bound clamps to the last day allowed. There
        // the day wheel stops wrapping and the year wheel cannot move further.
        dialog.updateDate(2040, Calendar.MARCH, 3);
        assertEquals("2037-12-31", date(dialog));
        assertFalse(wheel(dialog, IdRes.day).getWrapSelectorWheel());
        turn(wheel(dialog, IdRes.year), KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("2037-12-31", date(dialog));

        // A date before the lower bound clamps to the first day allowed in the same way.
        dialog.updateDate(1960, Calendar.MARCH, 3);
        assertEquals("1970-1-1", date(dialog));

        Calendar min = Calendar.getInstance();
        // clear() zeroes every field, including the time of day, so the limit falls at the start
        // of the 15th and that day itself is allowed.
        min.clear();
        min.set(2020, Calendar.JUNE, 15);
        dialog.setMinDate(min.getTimeInMillis());
        // An earlier date in the same year clamps to the new minimum. Its year becomes the year
        // wheel's lowest value, and the month wheel cannot turn below it either.
        dialog.updateDate(2020, Calendar.JANUARY, 1);
        assertEquals("2020-6-15", date(dialog));
        assertEquals(2020, wheel(dialog, IdRes.year).getMinValue());
        turn(wheel(dialog, IdRes.month), KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("2020-6-15", date(dialog));
    }

    @Test
    public void aWheelTurnPlaysThePulsePatternOnADualVibrator() {
        // Sets up the conditions this test expects the pattern under: haptic feedback on in system
        // settings and the package manager reporting the dual-vibrator system feature.
        Settings.System.putInt(activity.getContentResolver(), "haptic_feedback_enabled", 1);
        shadowOf(activity.getPackageManager()).setSystemFeature("com.syteza.dual.vibrator", true);
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        DatePickerDialogX dialog = show(2024, Calendar.MAY, 5);

        turn(wheel(dialog, IdRes.day), KeyEvent.KEYCODE_DPAD_DOWN);
        assertArrayEquals(new long[]{0, 2, 27, 27, 10, 10, 50, 50}, vibrator.getPattern());
    }
}
