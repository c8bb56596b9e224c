/*
 * Defines three shared interpolators, created once when the class loads, each from two
 * control-point pairs passed to the factory; they differ only in their control points.
 */
package animation.interpolators;

import android.view.animation.Interpolator;

import interpolators.InterpolatorFactory;

public class MotionInterpolators {
    public static final Interpolator decelerateInterpolator =
            InterpolatorFactory.createPathInterpolator(
            0.0f,0.0f,
            0.2f,1f);

    public static final Interpolator accelerateInterpolator =
            InterpolatorFactory.createPathInterpolator(
             0.4f,0f,
             1f,1f);

    public static final Interpolator standardInterpolator =
            InterpolatorFactory.createPathInterpolator(
                    0.4f,0.0f,
                    0.2f,1f);
}
