/*
 * Tests FloatDialog, a popup shown against an anchor, in its menu and plain-item modes. setUp
 * gives the activity a FrameLayout root so that anchor() can place a fixed-size button at any
 * edge. showMenu() then opens the shared menuAdapter's menu at that button. The tests read the
 * rows, tap them, and check the recorded item ids, the dismissal and where the popup's window
 * lands.
 */
package zui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import app.res.StyleRes;

@RunWith(RobolectricTestRunner.class)
public class FloatDialogTest {

    private Activity activity;
    private FrameLayout root;
    /**
     * Item ids that the adapters received, in order.
     */
    private final List<Integer> selected = new ArrayList<>();

    /** A menu of several items: one disabled, one with a submenu, one hidden. */
    private final FloatDialog.MenuAdapter menuAdapter = new FloatDialog.MenuAdapter() {
        @Override
        public void onCreateFloatDialog(Menu menu, View v) {
            // The expected rows are Share, Delete and Sort by: the hidden item is left out and the
            // disabled one kept. The icon set on Name shows only inside the submenu.
            menu.add(0, 1, 0, "Share");
            menu.add(0, 2, 0, "Delete").setEnabled(false);
            SubMenu sort = menu.addSubMenu(0, 3, 0, "Sort by");
            sort.add(0, 31, 0, "Name").setIcon(new ColorDrawable(Color.BLUE));
            sort.add(0, 32, 0, "Date");
            menu.add(0, 4, 0, "Hidden").setVisible(false);
        }

        @Override
        public void onFloatDialogItemSelected(MenuItem item) {
            selected.add(item.getItemId());
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        root = new FrameLayout(activity);
        // A plain FrameLayout as content lets each anchor be placed by its gravity alone.
        activity.setContentView(root);
    }

    private Button anchor(int gravity) {
        Button button = new Button(activity);
        button.setText("More");
        root.addView(button, new FrameLayout.LayoutParams(120, 60, gravity));
        // Idling lays the anchor out, so it has a position on screen before a popup is placed
        // against it.
        ShadowLooper.idleMainLooper();
        return button;
    }

    private static List<String> rows(FloatDialog dialog) {
        ListView list = dialog.getListView();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return texts;
    }

    private static void tap(FloatDialog dialog, int position) {
        ListView list = dialog.getListView();
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        // Advances the clock by 20 ms so work that the tap posts with a short delay has run before
        // the asserts.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    private FloatDialog showMenu(View anchor) {
        FloatDialog dialog = new FloatDialog.Builder(activity).setMenuAdapter(menuAdapter).create();
        // showAtLocation takes the anchor view here; the menu test later reopens the popup through
        // the overload that takes a Rect.
        dialog.showAtLocation(anchor);
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void menuPopupListsTheVisibleItemsAndATapReachesTheMenuAdapterThenDismisses() {
        FloatDialog dialog = showMenu(anchor(Gravity.TOP | Gravity.RIGHT));

        assertEquals(List.of("Share", "Delete", "Sort by"), rows(dialog));
        ListView list = dialog.getListView();
        // A plain row hides its icon1 view, while the Sort by row, which opens a submenu, shows
        // it.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(android.R.id.icon1).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(android.R.id.icon1).getVisibility());

        tap(dialog, 0);

        assertEquals(List.of(1), selected);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anItemWithASubmenuReopensThePopupWithTheSubmenuAndItsItemsReachTheAdapter() {
        FloatDialog dialog = showMenu(anchor(Gravity.TOP | Gravity.RIGHT));

        tap(dialog, 2);

        assertTrue(dialog.isShowing());
        assertEquals(List.of("Sort by", "Name", "Date"), rows(dialog));
        // Inside the submenu, row 1 is Name, whose ColorDrawable icon is expected in the
        // android.R.id.icon view.
        assertEquals(View.VISIBLE, dialog.getListView().getChildAt(1).findViewById(android.R.id.icon).getVisibility());
        // Opening a submenu is not a selection, so the adapter has not been called yet.
        assertTrue(selected.isEmpty());

        // Position 2 is now Date, below the header and Name.
        tap(dialog, 2);

        assertEquals(List.of(32), selected);
        assertFalse(dialog.isShowing());
        // Closed by a plain item, the menu starts again from its top level.
        dialog.showAtLocation(new Rect(0, 0, 10, 10));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Share", "Delete", "Sort by"), rows(dialog));
    }

    @Test
    public void theLastRowOfASubmenuLongerThanTheTopLevelMenuReachesTheAdapter() {
        FloatDialog dialog = new FloatDialog.Builder(activity).setMenuAdapter(new FloatDialog.MenuAdapter() {
            @Override
            public void onCreateFloatDialog(Menu menu, View v) {
                menu.add(0, 1, 0, "Share contact");
                SubMenu sort = menu.addSubMenu(0, 2, 0, "Sort by");
                sort.add(0, 21, 0, "First name");
                sort.add(0, 22, 0, "Last name");
                sort.add(0, 23, 0, "Recently added");
            }

            @Override
            public void onFloatDialogItemSelected(MenuItem item) {
                selected.add(item.getItemId());
            }
        }).create();
        dialog.showAtLocation(anchor(Gravity.TOP | Gravity.RIGHT));
        ShadowLooper.idleMainLooper();

        tap(dialog, 1);
        // The header and three items make 4 rows against 2 at the top level, so position 3 checks
        // a tap beyond the top-level count.
        assertEquals(List.of("Sort by", "First name", "Last name", "Recently added"), rows(dialog));
        tap(dialog, 3);

        assertEquals(List.of(23), selected);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void thePopupOpensBelowItsAnchorOrAboveItWhenThereIsNoRoomBelow() {
        Button top = anchor(Gravity.TOP | Gravity.LEFT);
        // One anchor sits at the top left with room below it, and one at the bottom left with room
        // only above.
        Button bottom = anchor(Gravity.BOTTOM | Gravity.LEFT);
        Rect topRect = new Rect();
        Rect bottomRect = new Rect();
        top.getGlobalVisibleRect(topRect);
        bottom.getGlobalVisibleRect(bottomRect);

        FloatDialog below = showMenu(top);
        WindowManager.LayoutParams belowParams = below.getWindow().getAttributes();
        below.dismiss();
        FloatDialog above = showMenu(bottom);
        WindowManager.LayoutParams aboveParams = above.getWindow().getAttributes();

        // The assertion treats the window's y as measured below the status bar, while
        // getGlobalVisibleRect counts from the screen top, so the status bar height is added
        // before comparing. Below means at or past the anchor's bottom.
        assertTrue(belowParams.y + statusBar() >= topRect.bottom);
        assertEquals(StyleRes.FloatDialogAnimation_TopLeft, belowParams.windowAnimations);
        // Above means the popup's bottom edge, y plus height, is no lower than the anchor's top;
        // each placement also has its own animation style.
        assertTrue(aboveParams.y + statusBar() + aboveParams.height <= bottomRect.top);
        assertEquals(StyleRes.FloatDialogAnimation_BottomLeft, aboveParams.windowAnimations);
    }

    private int statusBar() {
        // getIdentifier returns 0 when the platform has no such dimension, and
        // getDimensionPixelSize would then throw Resources.NotFoundException.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return activity.getResources().getDimensionPixelSize(id);
    }

    @Test
    public void plainItemsPopupCallsItsListenerWithThePositionAndDismisses() {
        List<String> calls = new ArrayList<>();
        FloatDialog dialog = new FloatDialog.Builder(activity)
                .setItems(new CharSequence[]{"Copy", "Paste"}, (d, which) -> calls.add("item " + which))
                .create();
        // With only Gravity.TOP, the anchor sits at the top left, the FrameLayout's default
        // horizontal position.
        dialog.showAtLocation(anchor(Gravity.TOP));
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("Copy", "Paste"), rows(dialog));
        tap(dialog, 1);

        // The listener's which is the tapped position, 1 for Paste.
        assertEquals(List.of("item 1"), calls);
        assertFalse(dialog.isShowing());
    }
}
