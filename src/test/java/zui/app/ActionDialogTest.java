/*
 * Drives ActionDialog, a bottom sheet, through its builder in each content mode: a menu from a
 * MenuAdapter with a submenu, plain items, and a custom view with a negative button. Each test
 * opens the dialog through show(), reads the laid-out rows and taps them through tap(). It then
 * checks what reached the listeners, as recorded in calls, and whether the sheet closed.
 */
package zui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.res.IdRes;

@RunWith(RobolectricTestRunner.class)
public class ActionDialogTest {

    private Activity activity;
    /**
     * Listener calls in the order they happen: "item <id>" from a menu adapter, "<name> <which>"
     * from listeners made by record.
     */
    private final List<String> calls = new ArrayList<>();

    /** A menu of several items: one disabled, one with a submenu, one hidden. */
    private final ActionDialog.MenuAdapter menuAdapter = new ActionDialog.MenuAdapter() {
        // The expected top level is Share, Delete and Sort by: the hidden item gets no row, while
        // the disabled one still does.
        @Override
        public void onCreateActionDialog(Menu menu, View v) {
            menu.add(0, 1, 0, "Share");
            menu.add(0, 2, 0, "Delete").setEnabled(false);
            SubMenu sort = menu.addSubMenu(0, 3, 0, "Sort by");
            sort.add(0, 31, 0, "Name");
            sort.add(0, 32, 0, "Date");
            menu.add(0, 4, 0, "Hidden").setVisible(false);
        }

        @Override
        public void onActionDialogItemSelected(MenuItem item) {
            calls.add("item " + item.getItemId());
        }
    };

    @Before
    public void setUp() {
        // The activity is made visible so its window is attached before dialogs are shown over it.
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
    }

    private DialogInterface.OnClickListener record(String name) {
        return (dialog, which) -> calls.add(name + " " + which);
    }

    private static ActionDialog show(ActionDialog.Builder builder) {
        ActionDialog dialog = builder.create();
        dialog.show();
        // Runs the main looper's queued tasks so the sheet is laid out and its list has child rows
        // before the test reads them.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /**
     * Reads only the rows the list has laid out as children, each expected to hold its label in
     * android.R.id.text1.
     */
    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return texts;
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        // Advances the clock by 20 ms instead of only running due tasks, so work that the tap
        // posts with a short delay has run before the asserts.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    @Test
    public void menuSheetListsTheVisibleItemsAtTheBottomAndATapReachesTheMenuAdapter() {
        ActionDialog dialog = show(new ActionDialog.Builder(activity)
                .setMenuAdapter(menuAdapter, null)
                .setNegativeButton(android.R.string.cancel, record("cancel")));

        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        assertEquals(List.of("Share", "Delete", "Sort by"), rows(dialog.getListView()));

        tap(dialog.getListView(), 0);

        // Only the adapter call is recorded: closing after the tap does not call the negative
        // button's listener.
        assertEquals(List.of("item 1"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSubmenuItemReopensTheSheetWithTheSubmenuUntilTheSheetIsClosed() {
        ActionDialog dialog = show(new ActionDialog.Builder(activity).setMenuAdapter(menuAdapter, null));

        // Sort by sits at position 2. Tapping it keeps the sheet open and shows a header row with
        // the submenu's title above its two items, so Name moves to position 1.
        tap(dialog.getListView(), 2);

        assertTrue(dialog.isShowing());
        assertEquals(List.of("Sort by", "Name", "Date"), rows(dialog.getListView()));
        tap(dialog.getListView(), 1);
        assertEquals(List.of("item 31"), calls);

        // Backed out of a submenu, the sheet opens again on the top level.
        dialog.show();
        ShadowLooper.idleMainLooper();
        tap(dialog.getListView(), 2);
        // Back while the submenu shows closes the sheet outright instead of stepping back to the
        // top level.
        dialog.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Share", "Delete", "Sort by"), rows(dialog.getListView()));
    }

    @Test
    public void theLastRowOfASubmenuLongerThanTheTopLevelMenuReachesTheAdapter() {
        ActionDialog dialog = show(new ActionDialog.Builder(activity).setMenuAdapter(new ActionDialog.MenuAdapter() {
            @Override
            public void onCreateActionDialog(Menu menu, View v) {
                menu.add(0, 1, 0, "Share");
                menu.add(0, 2, 0, "Delete");
                SubMenu sort = menu.addSubMenu(0, 3, 0, "Sort by");
                for (int i = 1; i <= 4; i++) {
                    sort.add(0, 30 + i, 0, "Order " + i);
                }
            }

            @Override
            public void onActionDialogItemSelected(MenuItem item) {
                calls.add("item " + item.getItemId());
            }
        }, null));

        tap(dialog.getListView(), 2);
        // The header plus four items gives 5 rows, more than the 3 top-level rows, so position 4
        // checks that a tap past the top-level count still maps to the right submenu item, id 34.
        assertEquals(5, dialog.getListView().getCount());
        tap(dialog.getListView(), 4);

        assertEquals(List.of("item 34"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void plainItemsSheetCallsItsListenerWithThePositionAndDismisses() {
        ActionDialog dialog = show(new ActionDialog.Builder(activity)
                .setItems(new CharSequence[]{"Camera", "Gallery"}, record("item")));

        assertEquals(List.of("Camera", "Gallery"), rows(dialog.getListView()));
        tap(dialog.getListView(), 1);

        assertEquals(List.of("item 1"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void viewSheetAsTheBottomToolBarBuildsItHoldsTheViewAndItsNegativeButtonCloses() {
        ListView more = new ListView(activity);
        ActionDialog dialog = show(new ActionDialog.Builder(activity)
                .setNegativeButton(android.R.string.cancel, record("cancel"))
                .setView(more));

        // The custom view is expected directly inside the container with IdRes.contentId.
        assertSame(dialog.getWindow().findViewById(IdRes.contentId), more.getParent());
        // The label comes from android.R.string.cancel, which reads Cancel in the default locale.
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        // For a button, which is the BUTTON_NEGATIVE constant and not a position.
        assertEquals(List.of("cancel " + DialogInterface.BUTTON_NEGATIVE), calls);
        assertFalse(dialog.isShowing());
    }
}
