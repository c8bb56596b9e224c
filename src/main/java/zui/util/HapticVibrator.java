/*
 * Plays vibration patterns of three or four pulses separated by pauses, all in milliseconds. Both
 * public methods build a pattern and hand it to one private method, which applies the haptic
 * setting check for forced calls. That method then plays either the full pattern or a single short
 * buzz, depending on whether the device declares a dual-vibrator feature.
 */
package zui.util;

import android.content.Context;
import android.os.Vibrator;
import android.provider.Settings;

public class HapticVibrator {

    private Context context;
    private Vibrator vibrator;
    /**
     * Decided once in the constructor; without the feature every request plays a single 50 ms
     * vibration and ignores the pattern and repeat index.
     */
    private boolean dualVibrator = false;

    public HapticVibrator(Context context) {
        this.context = context;

        dualVibrator = this.context.getPackageManager().hasSystemFeature("com.syteza.dual.vibrator");

        vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    private boolean vibratePattern(long[] pattern, int repeat, boolean forced) {
        // Only forced calls read the system haptic feedback setting, and they return false without
        // vibrating when it is off; unforced calls always vibrate and return true.
        if (forced) {
            boolean enable = Settings.System.getInt(context.getContentResolver(), "haptic_feedback_enabled", 0) != 0;
            if (!enable) {
                return false;
            }
        }

        if (dualVibrator) {
            vibrator.vibrate(pattern, repeat);
        } else {
            vibrator.vibrate(50);
        }

        return true;
    }

    public boolean vibrateWithFourPulses(int pulseA, int delay1, int pulseB, int delay2, int pulseC,
                                          int delay3, int pulseD, int repeat, boolean forced) {
        // The first entry is the wait before the first pulse. repeat indexes into this array; -1
        // means play once.
        return vibratePattern(new long[]{0, pulseA, delay1, pulseB, delay2, pulseC, delay3, pulseD}, repeat, forced);
    }

    public boolean vibrateWithThreePulses(int pulseA, int delay1, int pulseB, int delay2, int pulseC, int repeat, boolean forced) {
        return vibratePattern(new long[]{0, pulseA, delay1, pulseB, delay2, pulseC}, repeat, forced);
    }
}
