/*
 * Wraps PathInterpolator to give an easing curve shaped by two cubic Bezier control points.
 */
package interpolators;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public class InterpolatorFactory {
    public static Interpolator createPathInterpolator(float x1, float y1, float x2, float y2) {
        return new PathInterpolator(x1, y1, x2, y2);
    }
}
