/*
 * Checks the zui preference fragment's dialogs and list behaviour on a PreferenceRowsTest screen
 * filled by addDialogRows. Tapping a row opens a dialog fragment, which is looked up by the
 * androidx preference dialog tag. The tests then click list items or buttons on its MessageDialog,
 * idle the looper and read the default SharedPreferences. Other tests check the category header
 * layout taken from the theme and the stretch of the RecyclerView when it is pulled past its top.
 */
package zui.appcompat.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zui.appcompat.preference.PreferenceRowsTest.add;
import static zui.appcompat.preference.PreferenceRowsTest.idle;
import static zui.appcompat.preference.PreferenceRowsTest.open;
import static zui.appcompat.preference.PreferenceRowsTest.row;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.res.IdRes;

import zui.app.MessageDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferenceFragmentCompatTest {

    /**
     * The tag used to look up the dialog fragment after a row tap; if no fragment sits under it,
     * tapRow returns null.
     */
    static final String TAG = "androidx.preference.PreferenceFragment.DIALOG";

    /**
     * Three dialog rows: an edit text starting as "Ann", a single-choice list and a multi-choice
     * list, each with shown entries and the matching stored values.
     */
    static void addDialogRows(PreferenceScreen root) {
        Context context = root.getContext();
        add(root, new EditTextPreference(context), "nickname", "Nickname").setText("Ann");
        ListPreference sort = add(root, new ListPreference(context), "sort", "Sort by");
        sort.setEntries(new CharSequence[] {"First name", "Last name"});
        sort.setEntryValues(new CharSequence[] {"first", "last"});
        MultiSelectListPreference shown = add(root, new MultiSelectListPreference(context), "shown", "Show");
        shown.setEntries(new CharSequence[] {"Phone", "Email", "Address"});
        shown.setEntryValues(new CharSequence[] {"phone", "email", "address"});
    }

    static ListView list(Dialog dialog) {
        // The dialog's list is the first ListView found by a depth-first search of its decor view.
        return find(dialog.getWindow().getDecorView());
    }

    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tapItem(Dialog dialog, int position) {
        ListView list = list(dialog);
        // A row view is made from the adapter and clicked with position as both position and id,
        // then the idle lets the click's effects run.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    static void tap(Dialog dialog, int button) {
        ((MessageDialog) dialog).getButton(button).performClick();
        idle();
    }

    private static DialogFragment tapRow(PreferenceRowsTest.Screen screen, String title) {
        row(screen, title).performClick();
        idle();
        // Returns null if no dialog fragment was added under TAG.
        return (DialogFragment) screen.requireFragmentManager().findFragmentByTag(TAG);
    }

    @Test
    public void anEditTextRowOpensTheZuiDialogWhoseOkStoresAndCancelLeaves() {
        PreferenceRowsTest.Screen screen = open(PreferenceFragmentCompatTest::addDialogRows);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen.getContext());

        EditTextPreferenceDialogFragmentCompat edit =
                (EditTextPreferenceDialogFragmentCompat) tapRow(screen, "Nickname");
        // The edit dialog is a zui MessageDialog, shown with the stored text.
        assertTrue(edit.getDialog() instanceof MessageDialog);
        assertTrue(edit.getDialog().isShowing());
        assertEquals("Ann", edit.getEditText().getText().toString());
        edit.getEditText().setText("Annie");
        tap(edit.getDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Annie", prefs.getString("nickname", null));
        // After OK the fragment is removed, so the tag finds nothing.
        assertNull(screen.requireFragmentManager().findFragmentByTag(TAG));

        edit = (EditTextPreferenceDialogFragmentCompat) tapRow(screen, "Nickname");
        assertEquals("Annie", edit.getEditText().getText().toString());
        edit.getEditText().setText("Bob");
        // Cancel leaves the value stored by the earlier OK.
        tap(edit.getDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Annie", prefs.getString("nickname", null));
    }

    @Test
    public void listRowsStoreTheChoiceUnlessTheChangeListenerRefusesIt() {
        PreferenceRowsTest.Screen screen = open(PreferenceFragmentCompatTest::addDialogRows);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen.getContext());

        Dialog sort = tapRow(screen, "Sort by").getDialog();
        assertEquals(2, list(sort).getCount());
        // Tapping a single-choice item closes the dialog at once and stores the value at position
        // 1, "last".
        tapItem(sort, 1);
        assertFalse(sort.isShowing());
        assertEquals("last", prefs.getString("sort", null));

        // This listener refuses every change by returning false.
        screen.findPreference("sort").setOnPreferenceChangeListener((preference, value) -> false);
        sort = tapRow(screen, "Sort by").getDialog();
        // The reopened dialog has the stored choice checked; tapping item 0 is refused, so "last"
        // stays.
        assertTrue(list(sort).isItemChecked(1));
        tapItem(sort, 0);
        assertEquals("last", prefs.getString("sort", null));

        Dialog shown = tapRow(screen, "Show").getDialog();
        // Multi-select taps toggle items 0 and 2 and keep the dialog open; the set is stored only
        // on OK.
        tapItem(shown, 0);
        tapItem(shown, 2);
        assertTrue(shown.isShowing());
        tap(shown, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Set.of("phone", "address"), prefs.getStringSet("shown", null));

        shown = tapRow(screen, "Show").getDialog();
        // Item 0 is toggled off, but Cancel throws that away, so the stored set is unchanged.
        tapItem(shown, 0);
        tap(shown, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Set.of("phone", "address"), prefs.getStringSet("shown", null));
    }

    @Test
    public void aCategoryInTheThemesStyleTakesItsOwnHeaderLayout() {
        // The category is added to the root and the Ringtone row to the category, so the first
        // list child is the category header.
        PreferenceRowsTest.Screen screen = open(root -> add(add(root, new PreferenceCategory(root.getContext()),
                "calls", "Calls"), new Preference(root.getContext()), "ring", "Ringtone"));
        View header = screen.getListView().getChildAt(0);

        assertEquals(View.VISIBLE, header.findViewById(android.R.id.title).getVisibility());
        // The header shows its title and hides its divider.
        assertEquals(View.GONE, header.findViewById(IdRes.divider).getVisibility());
    }

    @Test
    public void aPullPastTheTopStretchesTheListAndItSpringsBack() {
        PreferenceRowsTest.Screen screen = open(PreferenceFragmentCompatTest::addDialogRows);
        RecyclerView list = screen.getListView();
        long now = SystemClock.uptimeMillis();

        // The finger moves down from y 100 to 130 and then 190, 90 pixels in all, while the list
        // is at its top.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 16, MotionEvent.ACTION_MOVE, 100, 130, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 32, MotionEvent.ACTION_MOVE, 100, 190, 0));
        // After the 90 pixel pull the list sits 30 pixels lower.
        assertEquals(30f, list.getTranslationY(), 0f);

        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 48, MotionEvent.ACTION_UP, 100, 190, 0));
        // Idling 400 ms of main-looper time lets the spring-back run until the translation returns
        // to zero.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(0f, list.getTranslationY(), 0f);
    }
}
