/*
 * Checks the zui AppCompatActivity base under Robolectric with native graphics. The tests cover
 * the layout it gives an app screen, how key presses reach a preference list placed in its
 * content, and which widgets its inflater factory creates. Contacts is the sample screen, and open
 * builds it visible and idles the main looper so the toolbar, content and menu are laid out before
 * any view is looked up. The text helper finds a view by its shown text, and the first test also
 * draws the whole window to a PNG under target.
 */
package zui.appcompat.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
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

import app.res.IdRes;
import preference.PasswordPreference;
import zui.appcompat.widget.ZuiAppCompatSeekBar;
import zui.widget.Switch;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppCompatActivityTest {

    /** An app's screen on the zui base activity: a title, a subtitle, one action and two more items. */
    public static class Contacts extends AppCompatActivity {
        /**
         * Item ids passed to onOptionsItemSelected, in the order they were chosen.
         */
        public final List<Integer> picked = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The action bar used two lines below comes from the base class, so super.onCreate
            // runs before it is asked for.
            super.onCreate(savedInstanceState);
            TextView text = new TextView(this);
            text.setText("Ann Example");
            setContentView(text);
            setTitle("Contacts");
            getSupportActionBar().setSubtitle("42 people");
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            // Search is always shown as a toolbar action; Share and Settings have no
            // show-as-action flag.
            menu.add(0, 1, 0, "Search").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(0, 2, 0, "Share");
            menu.add(0, 3, 0, "Settings");
            return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            picked.add(item.getItemId());
            return true;
        }
    }

    /**
     * An empty framework PreferenceFragment, used only to host a PreferenceScreen in the key test.
     */
    public static class Rows extends PreferenceFragment {
    }

    /** The text view showing the given text, searched depth first. */
    public static TextView text(View view, String text) {
        // Matches on the whole displayed string. A matching view is returned before its children
        // are searched, and null comes back when nothing in the tree matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // The instanceof check is in the loop condition, so a plain View runs no iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static Contacts open() {
        // visible attaches the window so views get real sizes, and the idle finishes posted layout
        // and menu work.
        Contacts activity = Robolectric.buildActivity(Contacts.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void theActivityGetsTheZuiToolbarAsItsActionBarWithItsContentBelow() throws Exception {
        Contacts activity = open();

        assertSame(activity.getZuiToolbar(), activity.findViewById(IdRes.toolbar));
        assertEquals("Contacts", activity.getZuiToolbar().getTitle());
        View content = activity.findViewById(IdRes.content);
        // The text view is a direct child of the IdRes.content container, so setContentView put
        // the app's view there.
        assertSame(content, text(content, "Ann Example").getParent());
        // Content begins exactly at the toolbar's bottom edge, with no overlap.
        assertEquals(activity.getZuiToolbar().getBottom(), content.getTop());

        View root = activity.getWindow().getDecorView();
        // Native graphics mode gives the bitmap real pixels; the file is written relative to the
        // working directory.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/zui_appcompat_activity.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void press(Contacts activity, int keyCode) {
        // A full press is a down followed by an up, both sent through the activity so its own key
        // handling sees them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void keysReachTheSelectedPasswordRowOfAPreferenceList() {
        Contacts activity = open();
        Rows rows = new Rows();
        // commitNow attaches the fragment at once, so its preference manager and list exist on the
        // next lines.
        activity.getFragmentManager().beginTransaction().add(IdRes.content, rows).commitNow();
        PreferenceScreen screen = rows.getPreferenceManager().createPreferenceScreen(activity);
        rows.setPreferenceScreen(screen);
        PasswordPreference pin = new PasswordPreference(activity);
        pin.setKey("pin");
        pin.setTitle("PIN");
        screen.addPreference(pin);
        // Idling lets the list bind the new row before it is focused.
        ShadowLooper.idleMainLooper();

        ListView list = rows.getListView();
        // A D-pad user arrives on the list, which leaves touch mode and selects its first row.
        assertTrue(list.requestFocusFromTouch());
        assertSame(pin, list.getSelectedItem());
        // After DPAD_RIGHT, the selected row's password field is checked for a set background
        // colour, which shows the key reached that row.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);

        View field = list.getChildAt(0).findViewById(IdRes.password_edit);
        // The field's background must be a GradientDrawable, or the cast fails.
        assertEquals(0xFFBBDEFB, ((GradientDrawable) field.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void theThemesInflaterGivesTheZuiSwitchAndSeekBarWhoseListenerGetsADrag() {
        Contacts activity = open();
        // The factory is called directly with empty attributes to show that the plain tag names
        // map to the zui widget classes.
        LayoutInflater.Factory2 factory = activity.getLayoutInflater().getFactory2();
        assertTrue(factory.onCreateView(null, "Switch", activity,
                Robolectric.buildAttributeSet().build()) instanceof Switch);
        SeekBar bar = (SeekBar) factory.onCreateView(null, "SeekBar", activity,
                Robolectric.buildAttributeSet().build());
        assertTrue(bar instanceof ZuiAppCompatSeekBar);

        List<String> heard = new ArrayList<>();
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                heard.add(progress + (fromUser ? " by user" : ""));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                heard.add("start");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                heard.add("stop");
            }
        });
        // A fixed 200 by 40 pixel layout gives the bar a real track, so touch positions map to
        // progress values.
        bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 200, 40);
        // The x position is the track's end, the width minus right padding, which lands on
        // progress 100.
        float end = 200 - bar.getPaddingRight();
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, end, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, end, 20, 0));
        // A change made in code reports fromUser as false, so it is logged as plain "30".
        bar.setProgress(30);

        // The order traces the drag: start on the down, one user change to 100, stop on the up,
        // then the programmatic 30.
        assertEquals(List.of("start", "100 by user", "stop", "30"), heard);
    }
}
