/*
 * Checks that a tap on the Switch toggles it and pulses the vibrator, and that setChecked from
 * code stays silent. setChecked pulses only when its second argument asks for it, or after
 * setForceVibration(true). Pulses are sampled with SeekBarTest.pulsed, and the listener log shows
 * which calls really changed the state.
 */
package zui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class SwitchTest {

    @Test
    public void aTapTogglesItAndPulsesWhileCodeChangesPulseOnlyWhenAsked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Haptic feedback must be on in system settings for any pulse to happen.
        Settings.System.putInt(activity.getContentResolver(), "haptic_feedback_enabled", 1);
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        Switch toggle = new Switch(activity, null);
        List<Boolean> heard = new ArrayList<>();
        toggle.setOnCheckedChangeListener((button, checked) -> heard.add(checked));
        activity.setContentView(toggle, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();

        long now = SystemClock.uptimeMillis();
        // The tap lands at the switch's centre, which layout has just given a real size.
        float x = toggle.getWidth() / 2f;
        float y = toggle.getHeight() / 2f;
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point 50 ms apart form a tap; idling then lets the click take
        // effect.
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toggle.isChecked());
        assertTrue("a tap pulses", SeekBarTest.pulsed(vibrator));

        toggle.setChecked(false);
        assertFalse("a change from code is silent", SeekBarTest.pulsed(vibrator));
        toggle.setChecked(true, true);
        assertTrue("setChecked(checked, true) pulses", SeekBarTest.pulsed(vibrator));
        // The switch is already checked, so this call changes nothing: no pulse and no listener
        // entry.
        toggle.setChecked(true, false);
        assertFalse(SeekBarTest.pulsed(vibrator));
        toggle.setForceVibration(true);
        // With forced vibration on, a plain setChecked from code now pulses.
        toggle.setChecked(false);
        assertTrue("forced vibration pulses", SeekBarTest.pulsed(vibrator));

        // One entry per real change: the tap, the two setChecked calls that flipped the state, and
        // the forced change. The repeated setChecked(true, false) is absent.
        assertEquals(List.of(true, false, true, false), heard);
    }
}
