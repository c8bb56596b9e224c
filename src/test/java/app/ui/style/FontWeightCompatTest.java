/*
 * Checks that the bold-text setting's weight adjustment is added to a typeface's weight and capped
 * at 1000. applyFontWeight reads the adjustment from a Context's configuration.
 * adjustTypefaceWeight takes a Configuration directly and returns null when there is nothing to
 * add.
 */
package app.ui.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontWeightCompatTest {

    @Test
    public void theBoldTextSettingAddsWeightUpToTheMaximum() {
        Context app = RuntimeEnvironment.getApplication();
        Configuration bold = new Configuration(app.getResources().getConfiguration());
        // The adjustment is set on a copy of the application's configuration, and the copy is
        // turned into a context so that applyFontWeight reads it from there.
        bold.fontWeightAdjustment = 300;
        Context context = app.createConfigurationContext(bold);

        assertEquals(700, FontWeightCompat.applyFontWeight(context, Typeface.create(Typeface.DEFAULT, 400, false)).getWeight());
        // 800 + 300 would be 1100, so the result is clamped to 1000.
        assertEquals(1000, FontWeightCompat.applyFontWeight(context, Typeface.create(Typeface.DEFAULT, 800, false)).getWeight());

        // This changes only the Configuration object. The context made from it earlier is not
        // involved, because the next call takes the Configuration itself.
        bold.fontWeightAdjustment = 0;
        assertNull(FontWeightCompat.adjustTypefaceWeight(bold, Typeface.DEFAULT));
    }
}
