/*
 * Maps animation progress through a power-law deceleration, then an optional overshoot; the
 * chained setters change values read on every call.
 */
package anim;

import android.view.animation.Interpolator;

/**
 * Parameterised easing curve. Time is first decelerated by the factor (1 - (1 - t)^factor); type 1
 * then overshoots past 1 by the tension before settling at 1, other types end there.
 */
public class CustomInterpolator implements Interpolator {
    private final byte mType;
    private float mTension = 2f;
    private float mFactor = 1f;

    public CustomInterpolator(byte type) {
        mType = type;
    }

    public CustomInterpolator setTension(float tension) {
        mTension = tension;
        return this;
    }

    public CustomInterpolator setFactor(float factor) {
        mFactor = factor;
        return this;
    }

    @Override
    public float getInterpolation(float input) {
        // Factor 1 leaves the input unchanged; factor 2 turns 0.5 into 0.75.
        float t = (float) (1 - Math.pow(1 - input, mFactor));
        if (mType != 1) {
            return t;
        }
        t -= 1;
        // With tension 2, t 0.5 gives 1.125, above the end value; t 0 gives 0 and t 1 gives 1.
        return t * t * ((mTension + 1) * t + mTension) + 1;
    }
}
