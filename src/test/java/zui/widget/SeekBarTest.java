/*
 * Drives SeekBar with synthetic touches and checks two things: that listener callbacks arrive in
 * order, and that the vibrator pulses on touch-down, at the ends and at custom points. Changes
 * made from code must stay silent. A second test sets a system property before construction and
 * checks which thumb drawable the bar was built with. The package-level pulsed helper samples the
 * shadow vibrator and then lets any pulse expire, so each check starts from silence. SwitchTest
 * reuses that helper.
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

import app.res.DrawableRes;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class SeekBarTest {

    @Test
    public void aDragReachesTheListenerAndPulsesOnTouchAtTheEdgesAndCustomPoints() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Pulses are only expected with the system haptic feedback setting on, so it is switched
        // on before the bar exists.
        Settings.System.putInt(activity.getContentResolver(), "haptic_feedback_enabled", 1);
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        SeekBar bar = new SeekBar(activity);
        // With no padding the track spans the whole 200 px width, so with max 100 each 2 px is one
        // step: x 40 is 20, x 60 is 30, x 100 is 50, and x 300 is past the end and clamps to 100.
        bar.setPadding(0, 0, 0, 0);
        bar.setMax(100);
        // 50 is marked as an extra point that pulses when the thumb reaches it, on top of
        // touch-down and the edges.
        bar.setCustomizedVibPoint(new int[]{50});
        List<String> heard = new ArrayList<>();
        // Records each callback as text; user-driven progress gets a " by user" suffix so it can
        // be told apart from changes made in code.
        bar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                heard.add(progress + (fromUser ? " by user" : ""));
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
                heard.add("start");
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                heard.add("stop");
            }
        });
        activity.setContentView(bar, new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Idling the main looper runs layout, so the bar has a real height for the touch helper's
        // vertical centre.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(vibrator.isVibrating());
        touch(bar, MotionEvent.ACTION_DOWN, 40);
        assertTrue("touch down pulses", pulsed(vibrator));
        touch(bar, MotionEvent.ACTION_MOVE, 60);
        assertFalse("no pulse at 30", pulsed(vibrator));
        touch(bar, MotionEvent.ACTION_MOVE, 100);
        assertTrue("custom point 50 pulses", pulsed(vibrator));
        touch(bar, MotionEvent.ACTION_MOVE, 300);
        assertTrue("the end pulses", pulsed(vibrator));
        // The up ends tracking, which is why "stop" is the last entry before the code-driven
        // change.
        touch(bar, MotionEvent.ACTION_UP, 300);

        assertEquals(100, bar.getProgress());
        assertEquals("start", heard.get(0));
        assertTrue(heard.contains("50 by user"));
        assertTrue(heard.contains("100 by user"));
        assertEquals("stop", heard.get(heard.size() - 1));

        // A change from code still reaches onProgressChanged, but with fromUser false, so the
        // entry is a bare "0" and no pulse plays.
        bar.setProgress(0);
        assertFalse("progress set from code stays silent", pulsed(vibrator));
        assertEquals("0", heard.get(heard.size() - 1));
    }

    @Test
    public void aGamePhoneGivesTheBarItsWhiteThumb() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The override must come before the SeekBar is constructed, because the assertion checks
        // the resource the new bar's thumb was created from.
        ShadowSystemProperties.override("ro.zui.product.gamephone", "true");
        assertEquals(DrawableRes.zui_progress_thumb_white,
                shadowOf(new SeekBar(activity).getThumb()).getCreatedFromResId());
    }

    /**
     * Builds a single event at x and the vertical centre, sends it through the normal dispatch
     * path, and recycles it so the pooled object is returned.
     */
    private static void touch(SeekBar bar, int action, int x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0);
        bar.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Whether a pulse is playing now; lets it run out before the next step. */
    static boolean pulsed(ShadowVibrator vibrator) {
        boolean vibrating = vibrator.isVibrating();
        // Time advances only after the state is read; 100 ms on the main looper lets the shadow's
        // pulse run out, so a pulse lasting longer would still read as vibrating at the next
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return vibrating;
    }
}
