/*
 * show starts a plain Activity, commits this fragment synchronously and gives it an empty screen.
 * add puts a group and its rows on that screen, and the list binds them at the next idle. row maps
 * a preference to its visible list child through the root adapter, tap clicks that child as the
 * list would and then idles, and prefs reads back the stored values.
 */
package zui.preference;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;

/**
 * Test harness: a framework PreferenceFragment in a plain Activity whose screen the test fills in
 * code, tapped through its list as a user would.
 */
public class PreferenceScreenHost extends PreferenceFragment {

    public static PreferenceScreenHost show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceScreenHost host = new PreferenceScreenHost();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        // The screen is created only after commitNow, once the fragment's preference manager is
        // attached to the activity.
        host.setPreferenceScreen(host.getPreferenceManager().createPreferenceScreen(activity));
        return host;
    }

    /**
     * Adds the group to the screen and the rows to the group. The list binds them at the next
     * idle, once, as after an inflation.
     */
    public <T extends PreferenceGroup> T add(T group, Preference... rows) {
        getPreferenceScreen().addPreference(group);
        for (Preference row : rows) {
            group.addPreference(row);
        }
        return group;
    }

    public SharedPreferences prefs() {
        return getPreferenceManager().getSharedPreferences();
    }

    /**
     * Searches the root adapter's flattened items, categories included, by identity. It converts
     * the adapter position to a child index by subtracting the first visible position. A
     * preference absent from the adapter gives null.
     */
    public View row(Preference preference) {
        ListView list = getListView();
        ListAdapter adapter = getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        return null;
    }

    /** What the list does with a tap on the row. */
    public void tap(Preference preference) {
        View row = row(preference);
        ListView list = getListView();
        // The position comes from the row view itself. performItemClick goes through the list's
        // item click listener as a real tap would, and idle then runs the queued dialog and the
        // write.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
