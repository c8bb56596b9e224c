/*
 * Renames the library vibrator's three-pulse call. performHaptic passes all seven arguments on in
 * the same order and returns the result unchanged.
 */
package haptic;

import android.content.Context;

import zui.util.HapticVibrator;

/**
 * The contacts side of the library's vibrator: performHaptic is the three-pulse pattern.
 */
public class HapticFeedback extends HapticVibrator {

    public HapticFeedback(Context context) {
        super(context);
    }

    public boolean performHaptic(int pulseA, int delay1, int pulseB, int delay2, int pulseC, int repeat, boolean forced) {
        return vibrateWithThreePulses(pulseA, delay1, pulseB, delay2, pulseC, repeat, forced);
    }
}
