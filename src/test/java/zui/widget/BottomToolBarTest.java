/*
 * Robolectric tests of BottomToolBar, reusing the tab bar's addItems and tap helpers. setUp adds
 * six items with ids 1 to 6, calls resetBar and records the ids reported for each tap. When not
 * all items fit, a More item at child index 4 opens an ActionDialog whose list holds the leftover
 * items. moreList finds that list in the dialog's views, and tapRow clicks one of its rows.
 */
package zui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zui.widget.BottomTabBarTest.addItems;
import static zui.widget.BottomTabBarTest.tap;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import zui.app.ActionDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BottomToolBarTest {

    private BottomToolBar bar;
    private final List<Integer> taps = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        bar = new BottomToolBar(activity);
        addItems(bar, "Call", "Message", "Share", "Edit", "Block", "Delete");
        // Called after all six items are added, before the bar is placed in the layout.
        bar.resetBar();
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.setOnSelectionChangeListener((b, id) -> taps.add(id));
        ShadowLooper.idleMainLooper();
    }

    private ListView moreList() {
        // Takes the newest dialog; the cast fails if it is not an ActionDialog.
        ActionDialog dialog = (ActionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return findList(dialog.getWindow().getDecorView());
    }

    /**
     * Searches the view tree depth first for the first ListView that has an adapter, and returns
     * null if there is none. The adapter check passes over a ListView that has nothing to show.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private static void tapRow(ListView list, int position) {
        // Uses the position as the child index, which holds only while the list's first row is at
        // the top.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anItemReportsItsTapAndTheMoreItemOpensASheetOfTheRest() throws Exception {
        // Four slots and the more item; Block and Delete are pushed out of the bar.
        BottomBarItem more = (BottomBarItem) bar.getChildAt(4);
        assertEquals("More", more.getText().toString());
        assertTrue(more.getRight() <= bar.getWidth());
        assertTrue(bar.findItemById(5).getLeft() >= bar.getWidth());
        SimpleToolbarTest.save(bar, "bottom_tool_bar.png");

        tap(bar, bar.findItemById(2));
        assertEquals(List.of(2), taps);
        // Unlike the tab bar, a tapped item is reported but does not keep focus.
        assertFalse(bar.findItemById(2).isFocused());

        tap(bar, more);
        assertTrue(bar.isPopMenuShowing());
        ListView list = moreList();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        assertEquals(List.of("Block", "Delete"), rows);

        // Row 1 is Delete, id 6. Picking it is reported like a tap and closes the sheet.
        tapRow(list, 1);
        assertEquals(List.of(2, 6), taps);
        assertFalse(bar.isPopMenuShowing());
    }

    @Test
    public void aTapReachesTheItemUnderItWhenTheBarStandsOffItsParentsLeftEdge() {
        ((FrameLayout.LayoutParams) bar.getLayoutParams()).leftMargin = 100;
        bar.requestLayout();
        ShadowLooper.idleMainLooper();
        assertEquals(100, bar.getLeft());

        tap(bar, bar.findItemById(1));
        assertEquals(List.of(1), taps);
    }

    @Test
    public void aDisabledRowIsIgnoredAndTheSheetStaysOpen() {
        // Disabling Block, id 5, makes its sheet row 0 disabled. Clicking that row reports nothing
        // and leaves the sheet open.
        bar.findItemById(5).setEnabled(false);
        tap(bar, bar.getChildAt(4));
        ListView list = moreList();
        assertFalse(list.getChildAt(0).isEnabled());

        tapRow(list, 0);
        assertTrue(taps.isEmpty());
        assertTrue(bar.isPopMenuShowing());
    }
}
