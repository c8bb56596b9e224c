/*
 * Drives AutoScrollListView in a Robolectric activity over a 100-row adapter. One test asks the
 * list to bring a far row on screen. The other feeds it a two-finger pull while it sits at the top
 * and reads the resulting translation. Each check drains the main looper first, so posted layout
 * and scroll work has run before positions are read.
 */
package com.android.contacts.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoScrollListViewTest {

    private AutoScrollListView list;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A hundred rows make the list taller than the screen, so row 60 starts off screen and has
        // to be scrolled to.
        String[] rows = new String[100];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = "Contact " + i;
        }
        list = new AutoScrollListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(list);
        // Draining the main looper lets the list lay out its rows before any test reads its
        // positions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRequestedPositionIsBroughtToTheScreen() {
        assertEquals(0, list.getFirstVisiblePosition());

        list.requestPositionToScreen(60, false);
        // The request may post work to the main looper, so the looper is drained before the
        // visible range is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(list.getFirstVisiblePosition() <= 60 && 60 <= list.getLastVisiblePosition());
        // Row 60 lies within the visible range, and the first visible row is no longer 0, so the
        // list really moved.
        assertTrue(list.getFirstVisiblePosition() > 0);
    }

    /**
     * Builds a two-pointer finger event: pointer ids 0 and 1 at x 100, at the two given y values.
     */
    private static MotionEvent twoFingers(int action, float y0, float y1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[] ys = {y0, y1};
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 100;
            coords[i].y = ys[i];
        }
        // The arguments after the pointer arrays are meta state, button state, x and y precision
        // 1, device, edge flags, source and flags, all zero.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aPullAtTheTopFollowsTheSecondFinger() {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The pointer index 1 is packed into the action bits above ACTION_POINTER_INDEX_SHIFT,
        // marking the second finger as the one going down.
        list.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300));
        // The first finger stays at y 100 while the second moves from 300 to 360. The pull
        // therefore comes from the second finger alone: 60 px, giving the 20 px checked below.
        list.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 100, 360));

        // A 60 px pull moves the list down by a third of it.
        assertEquals(20f, list.getTranslationY(), 0f);
    }
}
