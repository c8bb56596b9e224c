/*
 * Drives a framework-fragment preference screen inside the AppCompat Host activity. Screen builds
 * its rows with the shared dialog-row helper. tapRow clicks a row by its title and looks up the
 * dialog fragment shown under the shared TAG. The test then types, picks or checks in each dialog
 * and reads the stored value back from the default shared preferences. Each tap is followed by an
 * idle of the main looper, so the click's posted work and the fragment transaction have run before
 * the lookup.
 */
package zui.appcompat.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zui.appcompat.preference.PreferenceFragmentCompatTest.TAG;
import static zui.appcompat.preference.PreferenceFragmentCompatTest.tap;
import static zui.appcompat.preference.PreferenceFragmentCompatTest.tapItem;
import static zui.appcompat.preference.PreferenceRowsTest.idle;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zui.app.MessageDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferenceFragmentTest {

    /** The same dialog rows on a framework-fragment screen. */
    public static class Screen extends PreferenceFragment {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(
                    getPreferenceManager().getContext());
            PreferenceFragmentCompatTest.addDialogRows(screen);
            setPreferenceScreen(screen);
        }
    }

    /**
     * Clicks every visible row whose title matches, then idles so the dialog fragment is committed
     * before the lookup. If no fragment sits under TAG, findFragmentByTag returns null.
     */
    private static DialogFragment tapRow(Screen screen, String title) {
        RecyclerView list = screen.getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(android.R.id.title)).getText().toString())) {
                row.performClick();
            }
        }
        idle();
        return (DialogFragment) screen.getFragmentManager().findFragmentByTag(TAG);
    }

    @Test
    public void dialogRowsOpenTheZuiDialogsAndOkStoresTheirValues() {
        PreferenceRowsTest.Host host = Robolectric.buildActivity(PreferenceRowsTest.Host.class).setup().get();
        Screen screen = new Screen();
        // commitNow attaches the fragment synchronously, so the list exists before idle lets it
        // lay out its rows.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        idle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host);

        EditTextPreferenceDialogFragment edit = (EditTextPreferenceDialogFragment) tapRow(screen, "Nickname");
        assertTrue(edit.getDialog() instanceof MessageDialog);
        // The edit field must open holding the row's current value "Ann" before the test replaces
        // it.
        assertEquals("Ann", edit.getEditText().getText().toString());
        edit.getEditText().setText("Annie");
        tap(edit.getDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Annie", prefs.getString("nickname", null));

        // On the single-choice list dialog, tapping item index 1 alone must store "last", with no
        // confirm button pressed.
        tapItem(tapRow(screen, "Sort by").getDialog(), 1);
        assertEquals("last", prefs.getString("sort", null));

        DialogFragment shown = tapRow(screen, "Show");
        // On the multi-choice dialog, item 1 is tapped and then the positive button is pressed
        // before reading back. The stored set must then be exactly {"email"}.
        tapItem(shown.getDialog(), 1);
        tap(shown.getDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Set.of("email"), prefs.getStringSet("shown", null));
    }
}
