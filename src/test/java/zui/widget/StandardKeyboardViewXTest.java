/*
 * Checks the letter board of the KeyboardViewX shown for an EditText, using the tap, key, touch
 * and draw helpers imported from KeyboardViewXTest. The tests cover switching between the
 * letter-number and symbol boards, shift, key rows that fill the width before and after a resize,
 * and the colour of a pressed key. Typed text builds up in one field across boards, so the
 * expected strings follow the order of the taps.
 */
package zui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static zui.widget.KeyboardViewXTest.draw;
import static zui.widget.KeyboardViewXTest.key;
import static zui.widget.KeyboardViewXTest.showKeyboardFor;
import static zui.widget.KeyboardViewXTest.tap;
import static zui.widget.KeyboardViewXTest.touch;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import app.res.ColorRes;
import app.res.IdRes;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StandardKeyboardViewXTest {

    private EditText field;
    private KeyboardViewX keyboard;
    private StandardKeyboardViewX letters;

    @Before
    public void setUp() {
        field = new EditText(Robolectric.buildActivity(Activity.class).setup().get());
        keyboard = showKeyboardFor(field);
        // The letter board is a child of the keyboard view and is looked up by its id; setUp draws
        // it once before any test uses it.
        letters = keyboard.findViewById(IdRes.normalKeyboardView);
        draw(letters);
    }

    @Test
    public void modeKeySwapsTheBoardsAndShiftFlipsTheLetters() {
        tap(letters, Keyboard.KEYCODE_MODE_CHANGE);
        // The mode key swaps the board object itself, so identity with the view's symbols keyboard
        // is checked rather than a label.
        assertSame(letters.mKeyboardSymbols, letters.getKeyboard());
        tap(letters, '@');
        tap(letters, Keyboard.KEYCODE_MODE_CHANGE);
        assertSame(letters.mKeyboardLetterNumber, letters.getKeyboard());

        tap(letters, Keyboard.KEYCODE_SHIFT);
        // After shift the q key's label reads "Q", and tapping it types an uppercase Q after the
        // '@' typed on the symbol board.
        assertEquals("Q", key(letters, 'Q').label.toString());
        tap(letters, 'Q');
        tap(letters, '7');
        assertEquals("@Q7", field.getText().toString());
    }

    @Test
    public void keysFillTheWidthAndTouchesFollowThemToANewWidth() {
        assertRowsFill(letters.getWidth());
        tap(letters, 'p');

        ViewGroup.LayoutParams params = letters.getLayoutParams();
        // Halves the width; after layout the configuration change is dispatched so the keys are
        // recomputed for the new width.
        params.width = letters.getWidth() / 2;
        letters.setLayoutParams(params);
        shadowOf(Looper.getMainLooper()).idle();
        letters.dispatchConfigurationChanged(new Configuration(letters.getResources().getConfiguration()));
        draw(letters);
        assertRowsFill(params.width);
        tap(letters, 'p');
        tap(letters, 'a');
        // The first 'p' was typed before the resize; "ppa" shows that touches after it still land
        // on the moved keys.
        assertEquals("ppa", field.getText().toString());
    }

    /**
     * The '1' key and the mode key share one left x, and the done key's right edge sits the same
     * distance in from the right. For example, with width 1080 and mode.x 6, done must end at
     * 1074.
     */
    private void assertRowsFill(int width) {
        Keyboard.Key one = key(letters, '1');
        Keyboard.Key mode = key(letters, Keyboard.KEYCODE_MODE_CHANGE);
        Keyboard.Key done = key(letters, Keyboard.KEYCODE_DONE);
        assertEquals(one.x, mode.x);
        assertEquals(width - mode.x, done.x + done.width);
    }

    @Test
    public void aPressedKeyIsPaintedInThePressColour() throws IOException {
        Keyboard.Key q = key(letters, 'q');
        touch(letters, q, MotionEvent.ACTION_DOWN);
        Bitmap pressed = draw(keyboard);
        save(pressed, "target/keyboard-letters.png");
        int[] at = new int[2];
        letters.getLocationInWindow(at);
        int[] root = new int[2];
        keyboard.getLocationInWindow(root);
        // Converts the key to bitmap coordinates: the board's offset inside the keyboard plus the
        // key's position, sampled 2 px in from its left edge at mid-height.
        int pixel = pressed.getPixel(at[0] - root[0] + q.x + 2, at[1] - root[1] + q.y + q.height / 2);
        // The key is released before the assertion, so it is never left pressed even if the check
        // fails; hex strings make a mismatch easy to read.
        touch(letters, q, MotionEvent.ACTION_UP);
        assertEquals(Integer.toHexString(letters.getContext().getColor(ColorRes.colorKeyPressBg)),
                Integer.toHexString(pixel));

        // The number layout is only rendered and saved; nothing is asserted about it.
        keyboard.setKeyboardType(KeyboardViewX.KEYBOARD_VIEW_TYPE_NUMBER);
        shadowOf(Looper.getMainLooper()).idle();
        save(draw(keyboard), "target/keyboard-number.png");
    }

    /**
     * The path is relative to the working directory, so its target folder must exist.
     */
    private static void save(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
