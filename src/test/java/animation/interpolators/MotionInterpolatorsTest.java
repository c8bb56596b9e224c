/*
 * Checks the shape of the three MotionInterpolators curves under Robolectric. Each must map 0 to 0
 * and 1 to 1 within 0.001, and sample points tell the eases apart.
 */
package animation.interpolators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.animation.Interpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MotionInterpolatorsTest {

    @Test
    public void theCurvesRunFromZeroToOneWithTheirOwnEase() {
        for (Interpolator curve : new Interpolator[]{MotionInterpolators.decelerateInterpolator,
                MotionInterpolators.accelerateInterpolator, MotionInterpolators.standardInterpolator}) {
            assertEquals(0f, curve.getInterpolation(0f), 0.001f);
            assertEquals(1f, curve.getInterpolation(1f), 0.001f);
        }
        // At a quarter of the time the decelerating curve is already past half, while the
        // accelerating curve has covered less than a tenth.
        assertTrue(MotionInterpolators.decelerateInterpolator.getInterpolation(0.25f) > 0.5f);
        assertTrue(MotionInterpolators.accelerateInterpolator.getInterpolation(0.25f) < 0.1f);
        float early = MotionInterpolators.standardInterpolator.getInterpolation(0.1f);
        float late = MotionInterpolators.standardInterpolator.getInterpolation(0.9f);
        // The standard curve lags linear at 0.1 and leads it at 0.9, so it eases both in and out.
        assertTrue(early < 0.1f && late > 0.9f);
    }
}
