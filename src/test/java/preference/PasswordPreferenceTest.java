/*
 * Shows PasswordPreference rows on a preference screen host and checks the edit field, the
 * visibility toggle and key navigation. What is typed is stored under the preference's key at
 * once, and shown again on a new host. The key tests read a GradientDrawable background colour to
 * tell which part is highlighted. The last test has the list reuse one row's view for another
 * password and checks that each value lands only under its own key.
 */
package preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.res.IdRes;
import zui.preference.PreferenceCategory;
import zui.preference.PreferenceScreenHost;

@RunWith(RobolectricTestRunner.class)
public class PasswordPreferenceTest {

    /**
     * The highlight colour compared with each part's background.
     */
    private static final int FOCUSED = 0xFFBBDEFB;

    /**
     * The row is shown after a category, and idle() lets the host bind the row before it is looked
     * up.
     */
    private PasswordPreference show(PreferenceScreenHost host) {
        PasswordPreference pin = new PasswordPreference(host.getActivity());
        pin.setKey("pin");
        pin.setTitle("PIN");
        host.add(new PreferenceCategory(host.getActivity()), pin);
        PreferenceScreenHost.idle();
        return pin;
    }

    private static EditText field(View row) {
        return row.findViewById(IdRes.password_edit);
    }

    private static ImageView toggle(View row) {
        return row.findViewById(android.R.id.icon);
    }

    /**
     * Throws ClassCastException if the background is not a GradientDrawable.
     */
    private static int color(View view) {
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void theFieldStartsHiddenItsToggleShowsItAndWhatIsTypedIsStored() {
        PreferenceScreenHost host = PreferenceScreenHost.show();
        View row = host.row(show(host));
        EditText field = field(row);
        assertSame(PasswordTransformationMethod.getInstance(), field.getTransformationMethod());
        assertEquals(View.VISIBLE, toggle(row).getVisibility());
        // Binding the row writes nothing, so the key is absent until the user types.
        assertFalse("showing the row stores nothing", host.prefs().contains("pin"));

        // Setting the text stores it at once, with no separate save step.
        field.setText("4711");
        assertEquals("4711", host.prefs().getString("pin", null));
        Drawable hidden = toggle(row).getDrawable();
        toggle(row).performClick();
        assertSame(HideReturnsTransformationMethod.getInstance(), field.getTransformationMethod());
        // The toggle's icon changes with the visibility state.
        assertFalse(hidden == toggle(row).getDrawable());
        toggle(row).performClick();
        assertSame(PasswordTransformationMethod.getInstance(), field.getTransformationMethod());

        PreferenceScreenHost again = PreferenceScreenHost.show();
        // A new host reads the stored value back into the field.
        assertEquals("4711", field(again.row(show(again))).getText().toString());
    }

    /**
     * A key press is sent as DOWN then UP, the order a real key produces.
     */
    private static void press(PasswordPreference pin, int keyCode) {
        pin.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        pin.onKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void keysStepBetweenFieldAndToggleAndActivateTheHighlightedOne() {
        PreferenceScreenHost host = PreferenceScreenHost.show();
        PasswordPreference pin = show(host);
        View row = host.row(pin);

        // The first right press highlights the field. After two more, the highlight rests on the
        // toggle and has left the field.
        press(pin, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(FOCUSED, color(field(row)));
        press(pin, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(pin, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(FOCUSED, color(toggle(row)));
        assertFalse(color(field(row)) == FOCUSED);

        // ENTER activates the highlighted toggle and reveals the text.
        press(pin, KeyEvent.KEYCODE_ENTER);
        assertSame(HideReturnsTransformationMethod.getInstance(), field(row).getTransformationMethod());

        press(pin, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(FOCUSED, color(field(row)));
        // CENTER on the highlighted field gives it input focus.
        press(pin, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(field(row).hasFocus());

        // DOWN leaves the row and clears both highlights.
        press(pin, KeyEvent.KEYCODE_DPAD_DOWN);
        assertFalse(color(field(row)) == FOCUSED);
        assertFalse(color(toggle(row)) == FOCUSED);
    }

    @Test
    public void aRowViewTheListReusesForAnotherPasswordStoresNothingUnderTheFirstKey() {
        PreferenceScreenHost host = PreferenceScreenHost.show();
        PasswordPreference pin = new PasswordPreference(host.getActivity());
        pin.setKey("pin");
        PasswordPreference puk = new PasswordPreference(host.getActivity());
        puk.setKey("puk");
        host.add(new PreferenceCategory(host.getActivity()), pin, puk);
        PreferenceScreenHost.idle();
        field(host.row(pin)).setText("4711");
        field(host.row(puk)).setText("12345678");

        // What the list does on a scroll: it offers the PIN row's view for the PUK.
        View row = host.getPreferenceScreen().getRootAdapter().getView(2, host.row(pin), host.getListView());
        field(row).setText("87654321");

        // The PIN keeps 4711, so typing into the rebound view wrote only under "puk".
        assertEquals("4711", host.prefs().getString("pin", null));
        assertEquals("87654321", host.prefs().getString("puk", null));
    }
}
