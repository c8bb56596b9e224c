/*
 * Checks SlideView, a row whose content slides sideways to uncover a holder view, and SlideViewEx,
 * which pairs a fixed view with a slide view. showRow builds a row whose holder shows "Remove"
 * with "Alice" as content. The touch helper feeds events straight to onRequireTouchEvent, and its
 * result says whether the row took the event. The scroll of the content view measures how far the
 * row is open. Closing animations are finished by idling the looper and then calling computeScroll
 * by hand.
 */
package zui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.IdRes;

@RunWith(RobolectricTestRunner.class)
public class SlideViewTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The holder text is shown, which is how the click test can identify the holder view by its
     * "Remove" text.
     */
    private SlideView showRow() {
        SlideView.SlideViewParams params = new SlideView.SlideViewParams(activity);
        params.setText("Remove");
        params.setShowText(true);
        SlideView row = new SlideView(activity, null, params);
        android.widget.TextView name = new android.widget.TextView(activity);
        name.setText("Alice");
        row.setContentView(name);
        activity.setContentView(row, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Idling runs layout, so the row has a width and the touch coordinates can be measured
        // from its right edge.
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    /**
     * Calls the row's own handler rather than dispatching, with y fixed at 10; the returned value
     * is what the tests assert as consumed or ignored.
     */
    private static boolean touch(SlideView row, int action, int x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 10, 0);
        boolean result = row.onRequireTouchEvent(event);
        event.recycle();
        return result;
    }

    /**
     * The content view's horizontal scroll equals how far the row is open: 0 when shut, the holder
     * width when fully open.
     */
    private static int contentScroll(SlideView row) {
        return row.findViewById(IdRes.view_content).getScrollX();
    }

    @Test
    public void dragFromTheEndOpensTheRowItsHolderTakesTheClickAndShrinkClosesIt() {
        SlideView row = showRow();
        List<Integer> statuses = new ArrayList<>();
        row.setOnSlideListener((view, status) -> statuses.add(status));
        List<View> clicked = new ArrayList<>();
        row.setOnSlideOutItemClickListener(clicked::add);
        int holderWidth = activity.getResources().getDimensionPixelSize(app.res.DimenRes.slide_holder_width);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // Centre of the holder in window coordinates: it sits at the row's right end, so half the
        // holder width in from the right edge.
        int holderX = at[0] + row.getWidth() - holderWidth / 2;
        int holderY = at[1] + row.getHeight() / 2;
        // While the row is shut, a click at the holder's position is not handled.
        assertFalse(row.handleSlideOutItemClick(holderX, holderY));

        int x = row.getWidth() - 10;
        touch(row, MotionEvent.ACTION_DOWN, x);
        // A move of half the holder width is already consumed as a slide.
        assertTrue(touch(row, MotionEvent.ACTION_MOVE, x - holderWidth / 2));
        // Dragging 30 px past the holder width goes beyond the open position.
        touch(row, MotionEvent.ACTION_MOVE, x - holderWidth - 30);
        assertTrue(touch(row, MotionEvent.ACTION_UP, x - holderWidth - 30));

        // The row ends exactly one holder width open, so the extra 30 px of drag is not kept.
        assertEquals(holderWidth, contentScroll(row));
        assertTrue(row.isSliding());
        // One drag reports a start-scroll status followed by ON, with nothing in between.
        assertEquals(List.of(SlideView.SLIDE_STATUS_START_SCROLL, SlideView.SLIDE_STATUS_ON), statuses);
        // Once open, the same point hits the holder, and the click listener receives the holder
        // view.
        assertTrue(row.handleSlideOutItemClick(holderX, holderY));
        assertEquals(1, clicked.size());
        assertEquals("Remove", ((android.widget.TextView) clicked.get(0)).getText().toString());

        // The close is animated, so 500 ms of idle time passes and computeScroll then applies the
        // scroller's final position.
        row.shrink(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        row.computeScroll();
        assertEquals(0, contentScroll(row));
        assertEquals(SlideView.SLIDE_STATUS_OFF, (int) statuses.get(statuses.size() - 1));
        assertFalse(row.isSliding());
    }

    @Test
    public void aShortDragSnapsBackShut() {
        SlideView row = showRow();
        int x = row.getWidth() - 10;
        touch(row, MotionEvent.ACTION_DOWN, x);
        // A 20 px pull is far short of the holder width, and on release the row settles back to 0
        // with status OFF.
        touch(row, MotionEvent.ACTION_MOVE, x - 20);
        touch(row, MotionEvent.ACTION_UP, x - 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        row.computeScroll();
        assertEquals(0, contentScroll(row));
        assertEquals(SlideView.SLIDE_STATUS_OFF, row.getSlidingStatus());
    }

    @Test
    public void aRowWithoutContentTakesATouchUp() {
        SlideView row = showRow();
        // The content view is removed, but the view_content container the scroll is read from is
        // still found afterwards, and a short drag still settles at 0.
        row.removeContentView();
        int x = row.getWidth() - 10;
        touch(row, MotionEvent.ACTION_DOWN, x);
        touch(row, MotionEvent.ACTION_MOVE, x - 20);
        touch(row, MotionEvent.ACTION_UP, x - 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        row.computeScroll();
        assertEquals(0, contentScroll(row));
    }

    @Test
    public void editModeShowsTheCheckBoxAndATapChecksTheRow() {
        SlideView row = showRow();
        // The position given here is passed back to the checked listener, which gives the "3:true"
        // entry.
        row.setViewPosition(3);
        List<String> heard = new ArrayList<>();
        row.setOnViewCheckedChangedListener((v, position, checked) -> heard.add(position + ":" + checked));
        CheckBox box = row.findViewById(IdRes.check_box);
        assertEquals(View.GONE, box.getVisibility());

        row.showCheckItem(true);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
        assertEquals(List.of("3:true"), heard);
        assertTrue(row.isViewChecked());

        // Leaving edit mode hides the box and also clears the checked state.
        row.showCheckItem(false);
        assertEquals(View.GONE, box.getVisibility());
        assertFalse(row.isViewChecked());
    }

    @Test
    public void theShortConstructorBuildsTheDefaultRowWithItsSpaces() {
        SlideView row = new SlideView(activity);
        FrameLayout parent = new FrameLayout(activity);
        parent.setBackground(new ColorDrawable(0xFF336699));
        parent.addView(row);

        // A space height of 25 is split between the top and bottom spaces; integer halving gives
        // 12 each.
        row.setSpaceHeight(25);
        // The spaces take the parent's background colour, and both share one drawable object.
        row.updateBackground(parent);

        View space = row.findViewById(IdRes.space);
        View downSpace = row.findViewById(IdRes.down_space);
        assertEquals(12, space.getLayoutParams().height);
        assertEquals(12, downSpace.getLayoutParams().height);
        assertEquals(0xFF336699, ((ColorDrawable) space.getBackground()).getColor());
        assertSame(space.getBackground(), downSpace.getBackground());
    }

    @Test
    public void aPressOnTheFixedViewKeepsTheSlideViewStill() {
        SlideViewEx box = new SlideViewEx(activity);
        android.widget.TextView header = new android.widget.TextView(activity);
        header.setText("Header");
        box.addFixedView(header);
        // The height is set on the params that addFixedView attached, before layout runs, so the
        // header is 40 px tall.
        header.getLayoutParams().height = 40;
        SlideView row = new SlideView(activity, null, new SlideView.SlideViewParams(activity));
        box.addSlideView(row);
        activity.setContentView(box);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        header.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // The press lands 10 px into the 40 px header, which places it on the fixed view.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 100, at[1] + 10, 0);

        assertEquals(SlideViewEx.VIEW_STATE_FIXED, box.checkForFixedView(down));
        assertFalse(box.isTouchEventValid(down));
        // After the row is given a down on the fixed view, a following move is not consumed and
        // the content does not scroll.
        row.onRequireTouchEvent(down);
        assertFalse(touch(row, MotionEvent.ACTION_MOVE, 20));
        assertEquals(0, contentScroll(row));

        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0] + 100, at[1] + 10, 0);
        // At the same spot the up returns the allow-slide state, and the row no longer reports
        // itself as fixed.
        assertEquals(SlideViewEx.VIEW_STATE_ALLOW_SLIDE, box.checkForFixedView(up));
        assertFalse(row.isViewFixed());
    }

    @Test
    public void nullClearsTheFixedAndSlideViews() {
        SlideViewEx box = new SlideViewEx(activity);
        box.addFixedView(new android.widget.TextView(activity));
        box.addSlideView(new SlideView(activity));
        // Passing null removes the earlier views as well as clearing the references, which is why
        // the child count drops to 0.
        box.addFixedView(null);
        box.addSlideView(null);
        assertNull(box.getFixedView());
        assertNull(box.getSlideView());
        assertEquals(0, box.getChildCount());
    }
}
