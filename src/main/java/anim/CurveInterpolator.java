/*
 * Maps animation progress through one of two fixed quadratic curves, chosen once when the object
 * is built.
 */
package anim;

import android.view.animation.Interpolator;

/**
 * Fixed easing curve chosen by type: 0 eases in (t * t), any other type eases out
 * (1 - (1 - t)^2). Both run from 0 to 1.
 */
public class CurveInterpolator implements Interpolator {
    private final byte mType;

    public CurveInterpolator(byte type) {
        mType = type;
    }

    @Override
    public float getInterpolation(float input) {
        if (mType == 0) {
            return input * input;
        }
        // Ease-out example: input 0.5 gives rest 0.5 and output 0.75.
        float rest = 1f - input;
        return 1f - rest * rest;
    }
}
