/*
 * Checks that a ProgressBar built from a context alone starts indeterminate. A bar built with the
 * horizontal style attribute is determinate instead and reports back the progress set on it.
 */
package zui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressBarTest {

    @Test
    public void itSpinsByDefaultAndTracksProgressInTheHorizontalStyle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new ProgressBar(activity).isIndeterminate());

        // The third argument is a style attribute. The horizontal style makes the bar determinate,
        // so a progress of 4 under a max of 10 is kept as given.
        ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        activity.setContentView(bar);
        bar.setMax(10);
        bar.setProgress(4);
        assertFalse(bar.isIndeterminate());
        assertEquals(4, bar.getProgress());
    }
}
