/*
 * Robolectric tests of AnimTextView's mesh animations, drawn with native graphics so that renders
 * can be compared pixel for pixel. setUp pauses the choreographer, so frames advance only as a
 * test idles the main looper by a set time, and a test can look at an animation midway. The TWEAK
 * animation is checked through drawing and isDrawCache. The ROTATE animation is checked through
 * getRotationY on the title of a SlideView row.
 */
package zui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import app.res.IdRes;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimTextViewTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Frames come only as the test moves the clock, so a run can be seen half way.
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Draws into a fresh ARGB bitmap the size of the laid-out view. The view must be laid out
     * first, since a zero width or height makes createBitmap throw.
     */
    private static Bitmap render(AnimTextView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void tweakWarpsTheTextUntilCancelled() {
        AnimTextView text = new AnimTextView(activity);
        text.setText("Remove");
        text.setTextSize(30);
        text.setTextColor(Color.BLACK);
        text.setBackgroundColor(Color.WHITE);
        activity.setContentView(text, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // One 16 ms frame lays out the view before the plain render is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        Bitmap plain = render(text);

        text.setDuration(1000);
        text.startMeshAnimation(AnimTextView.AnimationType.TWEAK);
        // A frame followed by 500 ms puts the clock near the middle of the 1000 ms duration, while
        // the warp is still being drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // While warping, isDrawCache is true. After the cancel it is false, and the render must
        // match the plain bitmap again.
        assertTrue(text.isDrawCache());
        assertFalse(plain.sameAs(render(text)));

        text.cancelMeshAnimation();
        assertFalse(text.isDrawCache());
        assertTrue(plain.sameAs(render(text)));
    }

    /** The title of a slide row shown with its text, as SlideView builds it. */
    private AnimTextView slideRowTitle() {
        SlideView.SlideViewParams params = new SlideView.SlideViewParams(activity);
        params.setText("Remove");
        params.setShowText(true);
        SlideView row = new SlideView(activity, null, params);
        activity.setContentView(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        // IdRes.slide_text finds the AnimTextView that the row builds for its text.
        AnimTextView title = row.findViewById(IdRes.slide_text);
        return title;
    }

    @Test
    public void theSlideRowsTitleTurnsInOvershootsAndSettles() {
        AnimTextView title = slideRowTitle();

        title.startMeshAnimation(AnimTextView.AnimationType.ROTATE);
        float least = Float.MAX_VALUE;
        // Steps in 16 ms frames for 1.4 seconds and keeps the most negative rotation seen. The
        // title must swing below minus 5 degrees, past flat, and still not be at rest; 300 ms more
        // must bring it within 0.01 of zero.
        for (int ms = 0; ms < 1400; ms += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            least = Math.min(least, title.getRotationY());
        }
        assertTrue("turned past flat: " + least, least < -5f);
        assertTrue(title.getRotationY() != 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0f, title.getRotationY(), 0.01f);
    }

    @Test
    public void aTurnStoppedHalfWayLeavesTheTitleFlat() {
        AnimTextView title = slideRowTitle();

        title.startMeshAnimation(AnimTextView.AnimationType.ROTATE);
        // About 300 ms of frames leaves the turn partway, strictly between 0 and 70 degrees.
        frames(300);
        assertTrue(title.getRotationY() > 0f && title.getRotationY() < 70f);
        // Starting another animation mid-turn must set the rotation back to flat at once, without
        // the clock moving.
        title.startMeshAnimation(AnimTextView.AnimationType.TWEAK);
        assertEquals(0f, title.getRotationY(), 0.01f);

        title.startMeshAnimation(AnimTextView.AnimationType.ROTATE);
        frames(300);
        assertTrue(title.getRotationY() > 0f && title.getRotationY() < 70f);
        title.cancelMeshAnimation();
        assertEquals(0f, title.getRotationY(), 0.01f);
    }

    private static void frames(int ms) {
        // Steps in 16 ms frames while the elapsed time is under ms: 300 gives 19 frames (0 through
        // 288), or 304 ms in all.
        for (int at = 0; at < ms; at += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
