/*
 * Checks that WindowDecorActionBar restyles the toolbar behind a standard androidx window action
 * bar. Groups is a plain androidx activity with a dark action bar theme and a menu whose action
 * count can be raised. find walks a view tree breadth first for the nth view of a type. A restyler
 * is given the real action bar and the activity, and updateToolbar then changes the title colour,
 * padding and up button, while action items added by a later menu rebuild are checked after a
 * layout pass. The second test opens two activities to show that each restyler changes only its
 * own bar.
 */
package zui.appcompat.app;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.syteza.contacts.R;

@RunWith(RobolectricTestRunner.class)
public class WindowDecorActionBarTest {

    /** A plain androidx activity whose theme gives it the window's own action bar. */
    public static class Groups extends androidx.appcompat.app.AppCompatActivity {
        /**
         * The number of always-shown actions the next menu build adds; it is raised before
         * invalidateOptionsMenu so an item appears after restyling.
         */
        int actions = 1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // setTheme comes before super.onCreate so the window's action bar is built from this
            // theme.
            setTheme(R.style.Theme_AppCompat_Light_DarkActionBar);
            super.onCreate(savedInstanceState);
            setTitle("Groups");
            // Enables the up button, the ImageButton whose height is checked later.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            for (int i = 0; i < actions; i++) {
                // Item ids run from 0 to actions minus 1, titled "Add 0", "Add 1" and so on.
                menu.add(0, i, 0, "Add " + i).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            return true;
        }
    }

    private static <T extends View> T find(View view, Class<T> type, int index) {
        // Breadth first: a view is checked before its children, so index 0 is the matching view
        // nearest the root.
        java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<>(java.util.List.of(view));
        while (!queue.isEmpty()) {
            View v = queue.poll();
            // index is compared and then decremented only on a type match, so each match uses up
            // one count until the nth is returned.
            if (type.isInstance(v) && index-- == 0) {
                return type.cast(v);
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                queue.add(((ViewGroup) v).getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void updateToolbarRestylesTheActionBarsToolbarAndItsLaterActionItems() {
        Groups activity = Robolectric.buildActivity(Groups.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        View bar = find(activity.getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class, 0);
        // Before restyling, the title still has the theme's colour, which differs from the one
        // expected afterwards.
        assertEquals(0xFFFFFFFF, find(bar, TextView.class, 0).getCurrentTextColor());

        WindowDecorActionBar restyler = new WindowDecorActionBar();
        // Both the action bar and the context are set before updateToolbar is called.
        restyler.setRealObject(activity.getSupportActionBar());
        restyler.setParentContext(activity);
        restyler.updateToolbar();
        // A layout pass and a menu rebuild with two actions follow, so an item created after
        // restyling is checked too.
        bar.requestLayout();
        ShadowLooper.idleMainLooper();
        activity.actions = 2;
        activity.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();

        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(0xFF202020, find(bar, TextView.class, 0).getCurrentTextColor());
        // Sizes are in dp and truncated to whole pixels: 4dp of right padding and a 48dp up
        // button, so at density 2.0 they are 8 and 96 pixels.
        assertEquals((int) (4 * density), bar.getPaddingRight());
        assertEquals((int) (48 * density), find(bar, ImageButton.class, 0).getHeight());
        // Index 1 picks the second action view, "Add 1", which exists only after the rebuild with
        // two actions.
        assertEquals("Add 1", find(bar, ActionMenuItemView.class, 1).getText().toString());
        assertEquals(0xFF202020, find(bar, ActionMenuItemView.class, 1).getCurrentTextColor());
    }

    @Test
    public void eachRestylerRestylesTheActionBarItWasGivenWhenTwoScreensAreOpen() {
        Groups first = Robolectric.buildActivity(Groups.class).setup().visible().get();
        Groups second = Robolectric.buildActivity(Groups.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        View firstBar = find(first.getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class, 0);
        View secondBar = find(second.getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class, 0);

        WindowDecorActionBar firstRestyler = new WindowDecorActionBar();
        firstRestyler.setRealObject(first.getSupportActionBar());
        firstRestyler.setParentContext(first);
        WindowDecorActionBar secondRestyler = new WindowDecorActionBar();
        secondRestyler.setRealObject(second.getSupportActionBar());
        secondRestyler.setParentContext(second);
        firstRestyler.updateToolbar();
        // Restyling the first bar leaves the second bar's title colour unchanged.
        assertEquals(0xFF202020, find(firstBar, TextView.class, 0).getCurrentTextColor());
        assertEquals(0xFFFFFFFF, find(secondBar, TextView.class, 0).getCurrentTextColor());

        // The first screen's menu view is reached on its next layout, after the second is restyled.
        secondRestyler.updateToolbar();
        // Only the first bar gets the relayout and menu rebuild, so its new item's colour must
        // come from its own restyler.
        firstBar.requestLayout();
        ShadowLooper.idleMainLooper();
        first.actions = 2;
        first.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        assertEquals(0xFF202020, find(firstBar, ActionMenuItemView.class, 1).getCurrentTextColor());
    }
}
