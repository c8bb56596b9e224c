/*
 * Robolectric tests of ListViewX's edit mode. setUp shows a three-row list that uses the
 * platform's multiple-choice row layout, so each row view is Checkable. openEditScreen shows a
 * popup edit bar whose title counts the checked rows and whose select-all button switches between
 * checking and clearing every row. tapRow clicks a row with its position as its id.
 */
package zui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.res.IdRes;
import app.res.LayoutRes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListViewXTest {

    private ListViewX list;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListViewX(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_multiple_choice,
                new String[]{"Anna", "Bob", "Carl"}));
        activity.setContentView(list);
        // Runs layout so getChildAt returns the row views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View bar, int id) {
        return ((TextView) bar.findViewById(id)).getText().toString();
    }

    private void tapRow(int position) {
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void theEditBarCountsSelectsAllAndCancels() {
        list.openEditScreen();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View bar = popup.getContentView();
        assertTrue(popup.isShowing());
        assertEquals("Select items", text(bar, IdRes.action_mode_title));
        assertEquals("Select all", text(bar, IdRes.action_mode_select_all));

        // Each tap checks one more row, and the title shows the count; with no row checked it
        // reads Select items.
        tapRow(1);
        assertEquals("1 selected", text(bar, IdRes.action_mode_title));
        tapRow(2);
        assertEquals("2 selected", text(bar, IdRes.action_mode_title));

        // Select all checks all three rows and relabels the button Unselect all; a second press
        // clears them all.
        bar.findViewById(IdRes.action_mode_select_all).performClick();
        assertEquals("3 selected", text(bar, IdRes.action_mode_title));
        assertEquals("Unselect all", text(bar, IdRes.action_mode_select_all));
        assertEquals(3, list.getCheckedItemCount());

        bar.findViewById(IdRes.action_mode_select_all).performClick();
        assertEquals("Select items", text(bar, IdRes.action_mode_title));
        assertEquals(0, list.getCheckedItemCount());

        // One row is checked before cancel, so cancel must clear it, close the popup and set the
        // choice mode back to none.
        tapRow(0);
        bar.findViewById(IdRes.action_mode_cancel).performClick();
        assertFalse(popup.isShowing());
        assertEquals(ListView.CHOICE_MODE_NONE, list.getChoiceMode());
        assertEquals(0, list.getCheckedItemCount());
    }

    @Test
    public void cancelLeavesNoRowLookingChecked() {
        list.openEditScreen();
        View bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        bar.findViewById(IdRes.action_mode_select_all).performClick();
        // Idle so the row views are rebound and show their checked state.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((Checkable) list.getChildAt(2)).isChecked());

        bar.findViewById(IdRes.action_mode_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Checks the row views themselves after cancel, not just the list's checked count.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse(((Checkable) list.getChildAt(i)).isChecked());
        }
    }

    @Test
    public void aNewBarOffersSelectAllBeforeAnyCount() {
        // Built directly on the list, without opening edit mode first.
        ListViewXEditBar editBar = new ListViewXEditBar(list, LayoutRes.zui_listviewx_edit_bar);

        assertEquals("Select all", text(editBar.getView(), IdRes.action_mode_select_all));
        assertEquals("Select items", text(editBar.getView(), IdRes.action_mode_title));
    }
}
