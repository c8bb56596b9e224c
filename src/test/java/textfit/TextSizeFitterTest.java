/*
 * Checks that TextSizeFitter.fitTextSize sizes a laid-out TextView's text to its width, between
 * the 12 floor and the 40 it is given, and keeps the size already set when the view has no width.
 */
package textfit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextSizeFitterTest {

    @Test
    public void theTextShrinksToTheWidthButNotBelowTheFloor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without native graphics every character measures 1 px, whatever the size.
        assertEquals(40f, fit(activity, "x".repeat(80), 100), 0.01f);
        // These sizes agree with scaling the 40 maximum by width over text width. For 200
        // characters that is 40 × 100 ÷ 200 = 20; for 800 it would be 5, so the 12 floor holds;
        // for 80 it would be 50, capped at 40.
        assertEquals(20f, fit(activity, "x".repeat(200), 100), 0.01f);
        assertEquals(12f, fit(activity, "x".repeat(800), 100), 0.01f);
        assertEquals(14f, fit(activity, "x".repeat(200), 0), 0.01f);
    }

    private static float fit(Activity activity, String text, int width) {
        TextView view = new TextView(activity);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so 14 is the pixel size that getTextSize returns
        // when nothing is fitted, as in the zero-width case.
        view.setTextSize(0, 14);
        view.setText(text);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 50);
        TextSizeFitter.fitTextSize(view, 40, 12);
        return view.getTextSize();
    }
}
