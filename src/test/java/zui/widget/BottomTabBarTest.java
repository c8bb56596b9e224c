/*
 * Robolectric tests of BottomTabBar's selection, touch mapping, label colors, measuring and
 * hiding. setUp puts a bar with three items, ids 1 to 3, into a FrameLayout of a visible activity
 * and records each id the selection listener reports. addItems and tap are package-level helpers
 * that the tool bar tests reuse. A selected item is observed through its focus, its label color,
 * getSelectedItemId and the listener's list.
 */
package zui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.res.IdRes;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BottomTabBarTest {

    private Activity activity;
    private BottomTabBar bar;
    /**
     * Ids in the order the listener reported them, compared as a whole list.
     */
    private final List<Integer> selections = new ArrayList<>();

    @Before
    public void setUp() {
        // visible() shows the activity's window, so the bar is laid out and attached before any
        // tap.
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        bar = new BottomTabBar(activity);
        addItems(bar, "Calls", "Contacts", "Favorites");
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.setOnSelectionChangeListener((b, id) -> selections.add(id));
        // Runs the pending layout so item bounds are known before a tap.
        ShadowLooper.idleMainLooper();
    }

    /** Items as a layout declares them: an icon and a label in XML attributes, and an id. */
    static void addItems(ViewGroup bar, String... labels) {
        for (int i = 0; i < labels.length; i++) {
            BottomBarItem item = new BottomBarItem(bar.getContext(), Robolectric.buildAttributeSet()
                    .addAttribute(android.R.attr.src, "@drawable/simple_toolbar_overflow")
                    .addAttribute(android.R.attr.text, labels[i])
                    .build());
            // Ids are i plus 1, so Calls is 1, Contacts is 2 and Favorites is 3; the tests look
            // items up by these ids.
            item.setId(i + 1);
            bar.addView(item);
        }
    }

    static void tap(ViewGroup bar, View item) {
        // An item's left and top are relative to its parent, which is the bar here, so this middle
        // point is in the bar's own coordinates, as dispatchTouchEvent on the bar expects.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // An UP 50 ms after the DOWN, at the same point, makes a tap. The looper is then idled so
        // any posted click work runs.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private BottomBarItem item(int id) {
        return bar.findItemById(id);
    }

    @Test
    public void aTapOrSetSelectionSelectsOneItemAndUnselectsThePreviousOne() throws Exception {
        assertEquals("Calls", item(1).getText().toString());
        // Items are laid out side by side in order, with no overlap.
        assertTrue(item(2).getLeft() > item(1).getRight());
        SimpleToolbarTest.save(bar, "bottom_tab_bar.png");

        tap(bar, item(2));
        assertTrue(item(2).isFocused());
        // The selected item's label color, compared as an exact ARGB int.
        assertEquals(0xFF1565C0, ((android.widget.TextView) item(2).findViewById(IdRes.bottom_bar_item_text))
                .getCurrentTextColor());

        tap(bar, item(3));
        assertFalse(item(2).isFocused());
        assertTrue(item(3).isFocused());

        assertEquals(List.of(2, 3), selections);

        // Selecting from code is also reported to the listener, and it takes focus away from the
        // item that held it.
        bar.setSelection(1);
        assertTrue(item(1).isFocused());
        assertFalse(item(3).isFocused());
        assertEquals(1, (int) selections.get(selections.size() - 1));
        assertEquals(1, bar.getSelectedItemId());
    }

    @Test
    public void aDisabledItemIsNotSelectedByATapButKeyUpSelectsTheFocusedItem() {
        // A disabled item neither takes focus nor reports a selection when tapped.
        item(2).setEnabled(false);
        tap(bar, item(2));
        assertFalse(item(2).isFocused());
        assertTrue(selections.isEmpty());

        // A key press leaves touch mode, so the item can take focus.
        assertTrue(item(3).findViewById(IdRes.bottomBarItemInner).requestFocusFromTouch());
        // ENTER down and up on the focused inner view must select item 3 and report it last.
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

        assertTrue(item(3).isFocused());
        assertEquals(3, bar.getSelectedItemId());
        assertEquals(3, (int) selections.get(selections.size() - 1));
    }

    @Test
    public void aTapSelectsTheItemUnderItWhenTheBarStandsOffItsParentsLeftEdge() {
        ((FrameLayout.LayoutParams) bar.getLayoutParams()).leftMargin = 100;
        bar.requestLayout();
        ShadowLooper.idleMainLooper();
        assertEquals(100, bar.getLeft());

        tap(bar, item(1));
        assertTrue(item(1).isFocused());
        assertEquals(List.of(1), selections);
    }

    @Test
    public void aLabelSetAfterTheItemIsBuiltTakesTheSelectedColor() {
        // Built without attributes, and given its label only after it has been added to the bar.
        BottomBarItem late = new BottomBarItem(activity);
        late.setId(4);
        bar.addView(late);
        late.setText("Groups");
        int normal = ((android.widget.TextView) late.findViewById(IdRes.bottom_bar_item_text)).getCurrentTextColor();

        bar.setSelection(4);
        int selected = ((android.widget.TextView) late.findViewById(IdRes.bottom_bar_item_text)).getCurrentTextColor();
        // The selected label must use its color list's entry for state_focused and differ from the
        // plain color.
        assertEquals(late.getTextColor().getColorForState(new int[]{android.R.attr.state_focused}, 0), selected);
        assertTrue(normal != selected);
    }

    @Test
    public void theTopDividerAddsItsHeightOnceAndHidingSlidesTheBarOut() {
        // The height measured in setUp, before any divider is set.
        int itemsHeight = bar.getMeasuredHeight();
        android.graphics.drawable.GradientDrawable divider = SimpleToolbarTest.icon(0xFFE0E0E0);
        // A divider 4 px tall. Measured at 320 px wide with an unbounded height, the bar must be
        // exactly 4 px taller, so the divider is counted once.
        divider.setSize(1, 4);
        bar.setTopDivider(divider);
        bar.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(itemsHeight + 4, bar.getMeasuredHeight());

        bar.setVisibility(View.GONE);
        // Going GONE starts an animation whose duration is the platform's medium animation time.
        assertEquals(activity.getResources().getInteger(android.R.integer.config_mediumAnimTime),
                bar.getAnimation().getDuration());
    }
}
