/*
 * Checks ModalFragmentActivity as a centred window smaller than the screen: its size, its toolbar
 * and menu, closing on a tap outside, and the window flags it keeps. Label sets its title before
 * super.onCreate and its content after, and Awake adds a window flag even earlier. Both therefore
 * show what the base class does with state set before it runs. The first test also idles the
 * looper, draws the decor view to a PNG under target and taps the decor view directly.
 */
package zui.appcompat.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zui.appcompat.app.AppCompatActivityTest.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModalFragmentActivityTest {

    /** A small dialog-like screen: a title, a Save action and one more item. */
    public static class Label extends ModalFragmentActivity {
        final List<Integer> picked = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The title is set before super.onCreate, and the test later finds it on the toolbar.
            setTitle("New label");
            super.onCreate(savedInstanceState);
            TextView text = new TextView(this);
            text.setText("Friends");
            setContentView(text);
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            menu.add(0, 1, 0, "Save").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(0, 2, 0, "Discard");
            return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            picked.add(item.getItemId());
            return true;
        }
    }

    /** A screen that keeps the display on, as one showing a code to scan does. */
    public static class Awake extends Label {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Added before super.onCreate, so the test shows that the base class keeps flags
            // already on the window.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            super.onCreate(savedInstanceState);
        }
    }

    private static void tap(View root, float x, float y) {
        // Down and up share the same time and position; the window's handling of that pair decides
        // whether the activity finishes.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aCentredWindowSizedByTheRatiosWithItsMenuOnTheToolbarThatATapOutsideCloses()
            throws Exception {
        Label activity = Robolectric.buildActivity(Label.class).setup().visible().get();
        ShadowLooper.idleMainLooper();

        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // The width is 90% of the shorter screen side, truncated; for a 320 by 470 screen that is
        // 288 pixels.
        int width = (int) (Math.min(screen.widthPixels, screen.heightPixels) * 0.9f);
        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        assertEquals(Gravity.CENTER, window.gravity);
        assertEquals(width, window.width);
        // The height is the width divided by 0.75, so a width of 288 gives 384.
        assertEquals((int) (width / 0.75f), window.height);
        // The toolbar spans the full window width.
        assertEquals(width, activity.getToolbar().getWidth());

        View root = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/zui_modal_activity.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertEquals("New label", activity.getToolbar().getTitle());
        // Save is always shown as an action, so its text view is on the toolbar, and clicking it
        // records id 1.
        text(activity.getToolbar(), "Save").performClick();
        assertEquals(List.of(1), activity.picked);
        assertTrue(text(root, "Friends").isShown());

        // (10, 10) is inside the window, so the activity keeps running, while x -5 is left of it
        // and finishes the activity.
        tap(root, 10, 10);
        assertFalse(activity.isFinishing());
        tap(root, -5, 10);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theWindowKeepsTheFlagsItWasGivenAndWatchesOutsideTouches() {
        Awake activity = Robolectric.buildActivity(Awake.class).setup().visible().get();
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // FLAG_WATCH_OUTSIDE_TOUCH is added alongside the kept flag and does not replace it.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) != 0);
    }
}
