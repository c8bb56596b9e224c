/*
 * Checks the zui TextView against the platform TextView under Robolectric. It expects a maximum
 * font scale, from the maxFontScale attribute or from setMaxFontScale, to pull text that a system
 * scale of 1.3 has enlarged back down to that cap. It also expects the customised line feed to
 * break text at a given width as the listed lines show.
 */
package zui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.syteza.contacts.R;

@RunWith(RobolectricTestRunner.class)
public class TextViewTest {

    @Test
    public void maxFontScaleCapsTheTextSizeUnderALargeFontScale() {
        // The scale is set before the activity is built, so the views made from it see the 1.3
        // scale.
        RuntimeEnvironment.setFontScale(1.3f);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.maxFontScale, "1.15").build();
        float scaled = new android.widget.TextView(activity).getTextSize();

        // Take S as the platform default size at scale 1.3. A 1.15 cap expects S × 1.15 / 1.3,
        // about 0.885 S, and a view with no attribute keeps S.
        assertEquals(scaled * 1.15f / 1.3f, new TextView(activity, attrs).getTextSize(), 0.01f);
        assertEquals(scaled, new TextView(activity).getTextSize(), 0.01f);
    }

    @Test
    public void aNewCapScalesFromTheUncappedSize() {
        RuntimeEnvironment.setFontScale(1.3f);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.maxFontScale, "1.15").build();
        float scaled = new android.widget.TextView(activity).getTextSize();
        TextView capped = new TextView(activity, attrs);

        capped.setMaxFontScale(1.2f);
        // The expected size is S × 1.2 / 1.3, about 0.923 S, so the new cap replaces 1.15 instead
        // of scaling the already capped size.
        assertEquals(scaled * 1.2f / 1.3f, capped.getTextSize(), 0.01f);
    }

    @Test
    public void theCustomisedLineFeedKeepsLatinWordsWhole() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without native graphics every character measures 1 px, so widths count characters.
        assertEquals(List.of("go ", "home"), wrap(activity, "go home", 5));
        // A trailing comma goes alone to the next line, and Chinese text may break between any two
        // characters. A word longer than the width is cut every five characters, and a newline
        // forces a break.
        assertEquals(List.of("go home", ","), wrap(activity, "go home,", 7));
        assertEquals(List.of("hello你", "好"), wrap(activity, "hello你好", 6));
        assertEquals(List.of("a ", "veryl", "ongwo", "rd"), wrap(activity, "a verylongword", 5));
        assertEquals(List.of("fits", "two"), wrap(activity, "fits\ntwo", 5));
    }

    private static List<String> wrap(Activity activity, String text, int width) {
        TextView view = new TextView(activity);
        // Zero padding gives the whole width to the text.
        view.setPadding(0, 0, 0, 0);
        view.enableCustomizedLineFeed(true);
        view.setText(text);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 100);
        List<String> lines = new ArrayList<>();
        // Each drawText call is recorded as one line, in drawing order.
        view.draw(new Canvas() {
            @Override
            public void drawText(String line, float x, float y, Paint paint) {
                lines.add(line);
            }
        });
        return lines;
    }
}
