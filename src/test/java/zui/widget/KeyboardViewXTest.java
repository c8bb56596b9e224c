/*
 * Robolectric tests of the on-screen keyboard KeyboardViewX bound to an EditText. showKeyboardFor
 * stacks the field over the keyboard in the field's activity, focuses the field and binds it.
 * Letter tests draw the letter view once, then tap keys found by their first code at each key's
 * middle. Number-pad tests click the pad buttons by id and check which of them are enabled as the
 * text grows against the minimum and maximum lengths.
 */
package zui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.res.IdRes;

@RunWith(RobolectricTestRunner.class)
public class KeyboardViewXTest {

    private EditText field;
    private KeyboardViewX keyboard;

    @Before
    public void setUp() {
        // The activity only hosts the field; showKeyboardFor gets it back through the field's
        // context.
        field = new EditText(Robolectric.buildActivity(Activity.class).setup().get());
        keyboard = showKeyboardFor(field);
    }

    @Test
    public void keysTypeIntoTheBoundFieldUpToTheMaxLength() {
        StandardKeyboardViewX letters = keyboard.findViewById(IdRes.normalKeyboardView);
        draw(letters);

        tap(letters, 'h');
        tap(letters, 'i');
        assertEquals("hi", field.getText().toString());

        // With all the text selected, the next key replaces it instead of appending.
        field.selectAll();
        tap(letters, 'x');
        assertEquals("x", field.getText().toString());

        tap(letters, Keyboard.KEYCODE_DELETE);
        assertEquals("", field.getText().toString());

        // With a maximum length of 3, the fourth key, d, is dropped, leaving abc.
        keyboard.setEditTextMaxLength(3);
        for (char c : "abcd".toCharArray()) {
            tap(letters, c);
        }
        assertEquals("abc", field.getText().toString());
    }

    @Test
    public void puckerSlidesThePanelOutAndShowKeyboardBringsItBack() {
        keyboard.setImageViewPuckerShow(true);
        View pucker = keyboard.findViewById(IdRes.imageViewPucker);
        assertEquals(View.VISIBLE, pucker.getVisibility());

        pucker.performClick();
        // One second lets the slide-out finish, after which the whole panel is GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, keyboard.getVisibility());

        keyboard.showKeyboard();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, keyboard.getVisibility());
    }

    @Test
    public void numberPadTypesDigitsWithinTheLengthsAfterATypeSwitch() {
        // A one-element array, so the lambda can count the key sounds.
        int[] sounds = {0};
        keyboard.setOnKeyPressPlaySoundEffectListener(() -> sounds[0]++);
        keyboard.setKeyboardType(KeyboardViewX.KEYBOARD_VIEW_TYPE_NUMBER);
        // Minimum 2, maximum 3. At "7" delete is on but done is off, because 1 is under the
        // minimum. At "701" done is on and the digits are off, because the maximum is reached.
        // Deleting back to "70" turns the digits on again.
        keyboard.setEditTextMinLength(2);
        keyboard.setEditTextMaxLength(3);
        assertEquals(View.GONE, keyboard.findViewById(IdRes.normalKeyboardView).getVisibility());
        View delete = keyboard.findViewById(IdRes.num_delete);
        View done = keyboard.findViewById(IdRes.num_done);
        View seven = keyboard.findViewById(IdRes.num_seven);
        assertFalse(delete.isEnabled());

        seven.performClick();
        assertEquals("7", field.getText().toString());
        assertEquals(1, sounds[0]);
        assertTrue(delete.isEnabled());
        assertFalse(done.isEnabled());

        keyboard.findViewById(IdRes.num_zero).performClick();
        keyboard.findViewById(IdRes.num_one).performClick();
        assertEquals("701", field.getText().toString());
        assertTrue(done.isEnabled());
        assertFalse(seven.isEnabled());

        delete.performClick();
        assertEquals("70", field.getText().toString());
        assertTrue(seven.isEnabled());
    }

    @Test
    public void aKeyReplacesASelectionMadeBackwards() {
        StandardKeyboardViewX letters = keyboard.findViewById(IdRes.normalKeyboardView);
        draw(letters);
        field.setText("hello");
        // The anchor is set after the cursor, yet the key still replaces "ell", the range 1 to 4,
        // so hello becomes hxo.
        field.setSelection(4, 1);
        tap(letters, 'x');
        assertEquals("hxo", field.getText().toString());
    }

    @Test
    public void aNumberPadWithoutAMaxLengthStopsTheDigitsAtTheFieldsFilter() {
        EditText pin = new EditText(field.getContext());
        // No maximum length is set on the pad, so the field's LengthFilter of 4 is the only limit.
        // With 123 a digit is allowed; with 1234, updateKeyboardViewStatus turns it off.
        pin.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
        pin.setText("123");
        NumberKeyboardViewX pad = new NumberKeyboardViewX(field.getContext());
        pad.setBindEditText(pin);
        View seven = pad.findViewById(IdRes.num_seven);
        assertTrue(seven.isEnabled());

        pin.setText("1234");
        pad.updateKeyboardViewStatus();
        assertFalse(seven.isEnabled());
    }

    /**
     * Shows the field over a keyboard panel bound to it, in the field's activity.
     */
    static KeyboardViewX showKeyboardFor(EditText field) {
        // The cast requires the field to have been created with an Activity context.
        Activity activity = (Activity) field.getContext();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        KeyboardViewX keyboard = new KeyboardViewX(activity);
        root.addView(field);
        root.addView(keyboard);
        activity.setContentView(root);
        field.requestFocus();
        keyboard.setBindEditText(field);
        // Runs layout so the keyboard and its keys have sizes before any draw or tap.
        shadowOf(Looper.getMainLooper()).idle();
        return keyboard;
    }

    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static Keyboard.Key key(StandardKeyboardViewX view, int code) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            // Matches on the first code only. A missing key throws AssertionError, so the test
            // fails and shows the code.
            if (key.codes[0] == code) {
                return key;
            }
        }
        throw new AssertionError("no key with code " + code);
    }

    static void touch(StandardKeyboardViewX view, Keyboard.Key key, int action) {
        // Key positions are relative to the content area, so the view's left and top padding are
        // added to get a point in view coordinates.
        float x = key.x + key.width / 2f + view.getPaddingLeft();
        float y = key.y + key.height / 2f + view.getPaddingTop();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void tap(StandardKeyboardViewX view, int code) {
        Keyboard.Key key = key(view, code);
        // DOWN and then UP at the same point, with no looper run between them.
        touch(view, key, MotionEvent.ACTION_DOWN);
        touch(view, key, MotionEvent.ACTION_UP);
    }
}
