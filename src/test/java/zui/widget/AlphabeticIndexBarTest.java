/*
 * Robolectric tests of how AlphabeticIndexBar moves its letter focus under touch and keys. open
 * builds an activity holding only the bar and records every focus change as "old>new". touch
 * places a finger at a fractional row, counted from the top padding in units of one row's height.
 * hint reads the text of the latest popup and asserts that the popup is showing. Each test
 * compares the whole ordered list of changes, whose first entry starts from null.
 */
package zui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syteza.contacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlphabeticIndexBarTest {

    /**
     * Filled by the listener in call order, so both the order and any repeated change are checked.
     */
    private final List<String> changes = new ArrayList<>();
    private AlphabeticIndexBar bar;
    /**
     * The pixel height of one row, read from the dimension that matches the orientation; touch
     * needs it to turn a row fraction into y.
     */
    private int itemHeight;

    private void open(int itemHeightRes) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new AlphabeticIndexBar(activity);
        bar.setOnFocusedAlphabetChangeListener((oldAlphabet, newAlphabet) -> changes.add(oldAlphabet + ">" + newAlphabet));
        activity.setContentView(bar);
        // Runs layout so getWidth and getPaddingTop hold real values before the first touch.
        shadowOf(Looper.getMainLooper()).idle();
        itemHeight = activity.getResources().getDimensionPixelSize(itemHeightRes);
    }

    /** Touches with the finger at the given fraction of the given row. */
    private void touch(int action, float row) {
        long now = SystemClock.uptimeMillis();
        // x is the horizontal middle, and y is the top padding plus itemHeight times row. For
        // example, row 3.5 is the middle of zero-based row 3; with # in row 0, that row is C.
        MotionEvent event = MotionEvent.obtain(now, now, action, bar.getWidth() / 2f,
                bar.getPaddingTop() + itemHeight * row, 0);
        bar.dispatchTouchEvent(event);
        event.recycle();
    }

    private void key(int keyCode) {
        // Only an ACTION_UP is sent; the assertions after each call show that focus moves on it.
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private String hint() {
        PopupWindow hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(hint.isShowing());
        return ((TextView) hint.getContentView().findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void touchingAndSlidingFocusesTheLetterUnderTheFinger() {
        open(R.dimen.doi_item_height_portrait);

        touch(MotionEvent.ACTION_DOWN, 3.5f);
        assertEquals("C", hint());
        touch(MotionEvent.ACTION_MOVE, 6.5f);
        assertEquals("F", hint());
        touch(MotionEvent.ACTION_UP, 6.5f);

        assertEquals(Arrays.asList("null>C", "C>F"), changes);
        // Advancing the clock three seconds lets the hint popup's delayed dismissal run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void keysMoveTheFocus() {
        open(R.dimen.doi_item_height_portrait);
        bar.setFocusAlphabet("F");

        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("G", hint());
        key(KeyEvent.KEYCODE_K);
        assertEquals("K", hint());
        key(KeyEvent.KEYCODE_POUND);
        assertEquals("#", hint());
        // DOWN from the # row wraps to A, the last entry below.
        key(KeyEvent.KEYCODE_DPAD_DOWN);

        assertEquals(Arrays.asList("null>F", "F>G", "G>K", "K>#", "#>A"), changes);
    }

    @Test
    public void aDigitFocusesThePoundRow() {
        open(R.dimen.doi_item_height_portrait);

        // A digit is reported as is (null>4), and the next DPAD_DOWN goes to A, just as it does
        // from the # row.
        bar.setFocusAlphabet("4");
        key(KeyEvent.KEYCODE_DPAD_DOWN);

        assertEquals(Arrays.asList("null>4", "4>A"), changes);
    }

    @Test
    public void lettersOutsideTheValidListFallBackUpward() {
        open(R.dimen.doi_item_height_portrait);
        // Only A, K and M are valid. Rows 8.5, 12.5 and 14.5 are H, L and N, and each falls back
        // to the nearest valid letter before it: A, K and M.
        bar.setValidAlphabetList(Arrays.asList("A", "K", "M"));

        touch(MotionEvent.ACTION_DOWN, 8.5f);
        touch(MotionEvent.ACTION_MOVE, 12.5f);
        touch(MotionEvent.ACTION_MOVE, 14.5f);

        assertEquals(Arrays.asList("null>A", "A>K", "K>M"), changes);
    }

    /** Landscape rows: # A B • E F • ...; the dot row between B and E hides C and D. */
    @Test
    @Config(qualifiers = "land")
    public void aDotRowGivesTheHiddenLetterAtTheFingersFraction() {
        open(R.dimen.doi_item_height_landscape);
        bar.setValidAlphabetList(Arrays.asList("A", "B", "C", "D", "E", "F"));

        // Row 3 is the dot row. Its upper quarter (3.25) gives C and 3.75 gives D, so the hidden
        // letters share the row evenly.
        touch(MotionEvent.ACTION_DOWN, 3.25f);
        touch(MotionEvent.ACTION_MOVE, 3.75f);
        assertEquals("D", hint());
        // Row 4.5 is E. DPAD_UP from E then returns to the hidden D rather than to B.
        touch(MotionEvent.ACTION_MOVE, 4.5f);
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("D", hint());

        bar.setValidAlphabetList(Arrays.asList("A", "B", "D"));
        // The same point that gave C now gives B, because C is no longer valid.
        touch(MotionEvent.ACTION_MOVE, 3.25f);

        assertEquals(Arrays.asList("null>C", "C>D", "D>E", "E>D", "D>B"), changes);
    }
}
