/*
 * Drives a UnitPickerDialog built from two unit items under Robolectric and checks the title, the
 * wheels and the callbacks. Each test builds the dialog through create, whose set callback writes
 * into the shared calls list. Then show pumps the main looper so the layout exists before views
 * are looked up through content. Wheels are turned with the key helper from DatePickerDialogXTest,
 * and the title text and the recorded calls are compared as whole strings and lists.
 */
package zui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.res.IdRes;
import zui.widget.NumberPickerX;

@RunWith(RobolectricTestRunner.class)
public class UnitPickerDialogTest {

    private Activity activity;
    /**
     * Callback log in call order: the set callback from create adds "set v1 v2" and the change
     * listener in the second test adds "change v1 v2". Assertions compare the whole list, so each
     * test relies on starting with it empty.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // The dialog needs a running activity as its context, and setup takes it through create,
        // start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private UnitPickerDialog create(UnitPickerDialog.UnitItem unit1, UnitPickerDialog.UnitItem unit2) {
        return new UnitPickerDialog(activity, (picker, v1, v2) -> calls.add("set " + v1 + " " + v2),
                unit1, unit2);
    }

    private static UnitPickerDialog show(UnitPickerDialog dialog) {
        dialog.show();
        // Idling runs the work posted by show, so the dialog's views are attached and findable
        // when the test reads them.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /** The dialog's own view: the window has a title of its own under the same id. */
    private static View content(UnitPickerDialog dialog) {
        // Two getParent steps up from the OK button; the lookups depend on the dialog's own layout
        // sitting exactly that far above it.
        return (View) dialog.getButton(DialogInterface.BUTTON_POSITIVE).getParent().getParent();
    }

    private static String text(UnitPickerDialog dialog, int id) {
        return ((TextView) content(dialog).findViewById(id)).getText().toString();
    }

    @Test
    public void titleFollowsTheWheelsAndOkReportsBothValues() {
        UnitPickerDialog dialog = show(create(new UnitPickerDialog.UnitItem("h", 5, 0, 23),
                new UnitPickerDialog.UnitItem("m", 30, 0, 59)));
        // With values 5 and 30 and units h and m, the default title joins value1, unit1, value2
        // and unit2 with no spaces, giving "5h30m".
        assertEquals("5h30m", text(dialog, android.R.id.title));
        assertEquals("h", text(dialog, IdRes.unit_name1));
        assertEquals("m", text(dialog, IdRes.unit_name2));

        // DPAD_DOWN on the second wheel steps 30 to 31, and the title follows at once with no
        // looper idle.
        DatePickerDialogXTest.turn(content(dialog).findViewById(IdRes.unit_value2),
                KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("5h31m", text(dialog, android.R.id.title));

        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
        // OK reports the current pair once through the set callback and dismisses the dialog; the
        // idle lets the dismissal run before isShowing is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("set 5 31"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void customTitleDefaultRangeAndPaddedDigits() {
        // The two-argument item takes the default range, which the assertions below read as 0 to
        // 100.
        UnitPickerDialog.UnitItem minutes = new UnitPickerDialog.UnitItem("min", 7);
        // THREE_DIGIT_FORMAT pads 7 to "007" and TWO_DIGIT_FORMAT pads 5 to "05", as each wheel's
        // text field shows.
        minutes.setFormaterType(UnitPickerDialog.UnitItem.THREE_DIGIT_FORMAT);
        UnitPickerDialog.UnitItem seconds = new UnitPickerDialog.UnitItem("s", 5, 0, 59);
        seconds.setFormaterType(UnitPickerDialog.UnitItem.TWO_DIGIT_FORMAT);
        UnitPickerDialog dialog = create(minutes, seconds);
        dialog.setOnUnitValueChangeListenter(new UnitPickerDialog.OnUnitValueChangeListenter() {
            @Override
            public void onUnitValueChange(UnitPickerDialog picker, int value1, int value2) {
                calls.add("change " + value1 + " " + value2);
            }

            @Override
            public String getCustomizedTitle(UnitPickerDialog picker, int value1, String unit1,
                    int value2, String unit2) {
                // Returning null when value1 is 8 makes the dialog fall back to its default title,
                // so after the turn below it shows "8min5s" instead of "8:5".
                return value1 == 8 ? null : value1 + ":" + value2;
            }
        });
        show(dialog);
        // Before any turn value1 is 7, so the custom title is used, built from the ints and
        // therefore unpadded.
        assertEquals("7:5", text(dialog, android.R.id.title));

        NumberPickerX wheel1 = content(dialog).findViewById(IdRes.unit_value1);
        NumberPickerX wheel2 = content(dialog).findViewById(IdRes.unit_value2);
        assertEquals(0, wheel1.getMinValue());
        assertEquals(100, wheel1.getMaxValue());
        // The first child of a NumberPickerX is taken as its text field, which holds the formatted
        // value.
        assertEquals("007", ((EditText) wheel1.getChildAt(0)).getText().toString());
        assertEquals("05", ((EditText) wheel2.getChildAt(0)).getText().toString());

        DatePickerDialogXTest.turn(wheel1, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("8min5s", text(dialog, android.R.id.title));
        // Only the change listener fired: turning a wheel does not reach the set callback, which
        // runs only on OK.
        assertEquals(List.of("change 8 5"), calls);
    }
}
