/*
 * Checks that ListFragmentX, once added to an activity, builds its own layout with an empty view
 * and shows the rows of the adapter it is given.
 */
package zui.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ListFragmentXTest {

    @Test
    public void listShowsItsItemsInTheFragmentsOwnLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListFragmentX fragment = new ListFragmentX();
        // commitNow runs the transaction at once, so the fragment's views exist when getListView
        // is called next.
        activity.getFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        ListView list = fragment.getListView();
        assertEquals(android.R.id.empty, list.getEmptyView().getId());

        fragment.setListAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[]{"Ann Lee", "Bo Chen"}));
        // The list lays out its children only after the looper runs, so the child count and texts
        // are read after idling.
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getChildCount());
        assertEquals("Bo Chen", ((TextView) list.getChildAt(1)).getText().toString());
    }
}
