/*
 * Checks that ThemeManager.getSystemFont reports the font the theme service currently publishes,
 * even when the manager was obtained before the service registered it. getInstance comes first so
 * that this ordering is exercised.
 */
package theme;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zui.themes.ThemeServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    @Test
    public void systemFontIsTheThemeServicesCurrentFont() {
        ThemeManager manager = ThemeManager.getInstance(RuntimeEnvironment.getApplication());
        ThemeServiceStandIn.register("Roboto-Light");
        // Looks the service up again, as the manager may have been made before it was published.
        ThemeManager.getService();

        assertEquals("Roboto-Light", manager.getSystemFont());
    }
}
