/*
 * Builds a SimpleToolbar inside a visible activity and checks its layout: title and subtitle,
 * navigation button, action items and overflow button. It fills the menu the way an activity's
 * options menu would, then calls setupMenu. ALWAYS items go to the bar, IF_ROOM items go there
 * only when they fit the max width, and the rest go to a FloatDialog popup. One shared log records
 * navigation and menu clicks, so their order can be asserted. Helpers list direct children by type
 * and read popup rows, and one test renders the bar to a PNG.
 */
package zui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import zui.app.FloatDialog;

/**
 * Native graphics mode makes view drawing produce real pixels, so the PNG written by save shows
 * the actual bar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimpleToolbarTest {

    private Activity activity;
    private SimpleToolbar toolbar;
    /**
     * JUnit makes a new test instance per test, so the log starts empty in each one.
     */
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        // The activity is made visible so the toolbar is attached and laid out, giving the
        // position checks real coordinates.
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        toolbar = new SimpleToolbar(activity);
        root.addView(toolbar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The listener returns the result of List.add, which is always true, so every menu click
        // counts as handled.
        toolbar.setOnMenuItemClickListener(item -> clicks.add("menu " + item.getTitle()));
    }

    /** Fills the menu as an activity's onCreateOptionsMenu would, then builds the bar. */
    private void fillMenu() {
        Menu menu = toolbar.getMenu();
        // Search is ALWAYS and has an icon, Edit is ALWAYS and has only a title, Share is IF_ROOM,
        // Delete has no flag, and Sort by is a submenu. The tests expect this order in both the
        // bar and the popup.
        menu.add(0, 1, 0, "Search").setIcon(icon(Color.BLUE))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, 2, 0, "Edit").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, 3, 0, "Share").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 4, 0, "Delete");
        menu.addSubMenu(0, 5, 0, "Sort by").add(0, 51, 0, "Name");
        // setupMenu has to run after the items are added, because it builds the bar from the
        // menu's contents; idling lets the posted layout work finish.
        toolbar.setupMenu();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A solid 24x24 drawable gives the icon an intrinsic size without needing a resource.
     */
    static GradientDrawable icon(int color) {
        GradientDrawable icon = new GradientDrawable();
        icon.setColor(color);
        icon.setSize(24, 24);
        return icon;
    }

    /**
     * Looks only at direct children, in child order, so views nested inside the action-item row
     * are not counted.
     */
    private <T extends View> List<T> children(ViewGroup group, Class<T> type) {
        List<T> views = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                views.add(type.cast(group.getChildAt(i)));
            }
        }
        return views;
    }

    private LinearLayout actionItems() {
        // Takes the first direct LinearLayout child as the action-item row; if there is none,
        // get(0) throws.
        return children(toolbar, LinearLayout.class).get(0);
    }

    /** The overflow button is the system ImageButton that is not the navigation button. */
    private ImageButton overflowButton() {
        for (ImageButton button : children(toolbar, ImageButton.class)) {
            if (button != toolbar.getNavigationView()) {
                return button;
            }
        }
        return null;
    }

    /**
     * ListView children are only the rows currently laid out, so this reads the popup's visible
     * rows through their text1 views.
     */
    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return texts;
    }

    @Test
    public void titleNavigationActionItemsAndTheOverflowPopupReportTheirClicks() throws Exception {
        toolbar.setTitle("Contacts");
        toolbar.setSubtitle("128 people");
        toolbar.useDefaultNavigationIcon(true);
        toolbar.setNavigationOnClickListener(v -> clicks.add("navigation"));
        fillMenu();

        assertEquals("Contacts", toolbar.getTitle());
        List<TextView> texts = children(toolbar, TextView.class);
        assertEquals("Contacts", texts.get(0).getText().toString());
        assertEquals("128 people", texts.get(1).getText().toString());
        // The subtitle must start at or below the title's bottom edge, so the two are stacked.
        assertTrue(texts.get(1).getTop() >= texts.get(0).getBottom());
        assertNotNull(((ImageButton) toolbar.getNavigationView()).getDrawable());
        // The title starts to the right of the navigation button, which holds the default icon
        // drawable.
        assertTrue(texts.get(0).getLeft() > toolbar.getNavigationView().getRight());

        // ALWAYS items sit in the bar, as an icon or their title; the rest wait in the overflow.
        LinearLayout items = actionItems();
        // Only the two ALWAYS items are in the bar at the default width: Search shows as an
        // ImageView because it has an icon, and Edit shows as a TextView with its title.
        assertEquals(2, items.getChildCount());
        assertTrue(items.getChildAt(0) instanceof ImageView);
        assertEquals("Edit", ((TextView) items.getChildAt(1)).getText().toString());
        ImageButton overflow = overflowButton();
        assertNotNull(overflow.getDrawable());
        assertTrue(overflow.getLeft() >= items.getRight());
        // Writes target/simple_toolbar.png, so the target directory must already exist.
        save(toolbar, "simple_toolbar.png");

        toolbar.getNavigationView().performClick();
        items.getChildAt(0).performClick();
        items.getChildAt(1).performClick();
        // Clicking the overflow button adds nothing to the log; it only opens the popup that the
        // next lines inspect.
        overflow.performClick();
        ShadowLooper.idleMainLooper();

        FloatDialog popup = (FloatDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        ListView list = popup.getListView();
        // Share is in the popup, so at the default width the IF_ROOM item did not fit; the submenu
        // appears as a single "Sort by" row.
        assertEquals(List.of("Share", "Delete", "Sort by"), rows(list));
        // Row 1 is Delete, so the log gains "menu Delete"; the 20 ms idle lets the click go
        // through and the popup dismiss.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);

        assertEquals(List.of("navigation", "menu Search", "menu Edit", "menu Delete"), clicks);
        assertFalse(popup.isShowing());
    }

    @Test
    public void ifRoomItemsMoveIntoTheBarOnlyWhileTheyFitTheMaxWidth() {
        toolbar.setTitle("Contacts");
        // A max width of 10000 leaves room for Share, so the bar now holds three items and Share
        // comes third.
        toolbar.setMaxWidth(10000);
        fillMenu();

        LinearLayout items = actionItems();
        assertEquals(3, items.getChildCount());
        assertEquals("Share", ((TextView) items.getChildAt(2)).getText().toString());
        // Delete and the submenu never go to the bar.
        overflowButton().performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Delete", "Sort by"), rows(((FloatDialog) ShadowDialog.getLatestDialog()).getListView()));
    }

    @Test
    public void anEmptyTitleDetachesItsViewAndAForeignChildKeepsItsMargins() {
        toolbar.setTitle("Contacts");
        // Clearing the title detaches its TextView completely rather than leaving an empty one
        // behind, and getTitle then returns "".
        toolbar.setTitle("");
        assertTrue(children(toolbar, TextView.class).isEmpty());
        assertEquals("", toolbar.getTitle());

        TextView custom = new TextView(activity);
        // LinearLayout params are margin params, so the check shows the toolbar keeps the 24 px
        // left margin of a child it did not create.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, 40);
        params.leftMargin = 24;
        toolbar.addView(custom, params);
        assertEquals(24, ((ViewGroup.MarginLayoutParams) custom.getLayoutParams()).leftMargin);
    }

    @Test
    public void theNavigationButtonAndTheOverflowButtonBothCountInTheMeasuredWidth() {
        toolbar.useDefaultNavigationIcon(true);
        fillMenu();
        // The width is AT_MOST 2000, so the toolbar is free to wrap its children instead of
        // filling the whole 2000 px.
        int spec = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST);
        toolbar.measure(spec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Expected width is the horizontal padding plus, for each child, its measured width and
        // left and right margins.
        int parts = toolbar.getPaddingLeft() + toolbar.getPaddingRight();
        for (View child : children(toolbar, View.class)) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            parts += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        // No title was set, so the three children are the navigation button, the action-item row
        // and the overflow button, and the sum must equal the measured width exactly.
        assertEquals(3, toolbar.getChildCount());
        assertEquals(parts, toolbar.getMeasuredWidth());
    }

    static void save(View view, String name) throws Exception {
        // The bitmap matches the view's laid-out size, so the view needs a non-zero width and
        // height first; the white fill shows through any transparent areas.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
