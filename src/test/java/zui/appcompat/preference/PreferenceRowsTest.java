/*
 * Robolectric tests for the support-library preference rows. Host supplies an AppCompat theme,
 * Screen lets each test fill the preference screen through its rows consumer, and open attaches a
 * fresh Screen and idles until the list is laid out. row finds a bound row view by its title text,
 * widget takes the first child of its widget frame, and add sets key and title before inserting,
 * so each row persists under its key. Tests tap rows, idle, then check stored values, widget
 * types, visibility, layout positions and backgrounds. The other tests in this package reuse Host
 * and idle.
 */
package zui.appcompat.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import com.syteza.contacts.R;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import app.res.DimenRes;
import app.res.IdRes;

@RunWith(RobolectricTestRunner.class)
public class PreferenceRowsTest {

    /** The app's own activity: an AppCompat theme, a preference fragment as its content. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the activity and every row inflated in it
            // resolve against it.
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    /** A settings screen whose rows the test adds. */
    public static class Screen extends PreferenceFragmentCompat {
        /**
         * Must be assigned before the fragment is added, because the commit runs
         * onCreatePreferences, which calls it; a null consumer there throws.
         */
        Consumer<PreferenceScreen> rows;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(
                    getPreferenceManager().getContext());
            rows.accept(screen);
            setPreferenceScreen(screen);
        }
    }

    /**
     * Builds and starts a new Host on every call, so each screen has its own activity. The closing
     * idle runs the queued layout so that row() can see the list's children.
     */
    public static Screen open(Consumer<PreferenceScreen> rows) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Screen screen = new Screen();
        screen.rows = rows;
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, screen).commitNow();
        idle();
        return screen;
    }

    /**
     * Runs every task queued on the main looper, including posted clicks, list layouts and
     * fragment work. Tests call it after taps and before reading state.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the same preference typed as T, so callers can chain setters on it or keep a
     * category to add children into.
     */
    public static <T extends androidx.preference.Preference> T add(androidx.preference.PreferenceGroup group,
            T preference, String key, String title) {
        preference.setKey(key);
        preference.setTitle(title);
        group.addPreference(preference);
        return preference;
    }

    /** The shown row whose title reads {@code title}. */
    public static View row(Screen screen, String title) {
        // Only rows currently attached as list children are searched, so a row scrolled off screen
        // throws. Rows without a title view are skipped.
        RecyclerView list = screen.getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView titleView = list.getChildAt(i).findViewById(android.R.id.title);
            if (titleView != null && title.equals(titleView.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    static View widget(View row) {
        // The frame's first child is the row's widget. If the frame is empty, getChildAt returns
        // null.
        return ((ViewGroup) row.findViewById(android.R.id.widget_frame)).getChildAt(0);
    }

    @Test
    public void rowsShowTheirWidgetsAndTapsStoreTheirValues() {
        Screen screen = open(root -> {
            Context context = root.getContext();
            add(root, new CheckBoxPreference(context), "sync", "Sync contacts");
            add(root, new SwitchPreference(context), "vibrate", "Vibrate on tap");
            add(root, new RadioButtonPreference(context), "compact", "Compact list");
            add(root, new PreferenceWithArrow(context), "about", "About");
            add(root, new ListPreference(context), "sort", "Sort by");
            // The placeholder has a null title, so it is checked only through findPreference,
            // never through row().
            add(root, new PlaceHolderPreference(context), "gap", null);
        });
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen.getContext());

        // Three taps followed by one idle: each click's write and re-bind have settled before the
        // asserts.
        row(screen, "Sync contacts").performClick();
        row(screen, "Vibrate on tap").performClick();
        row(screen, "Compact list").performClick();
        idle();

        assertTrue(prefs.getBoolean("sync", false));
        assertTrue(prefs.getBoolean("vibrate", false));
        assertTrue(prefs.getBoolean("compact", false));
        assertTrue(((CheckBox) widget(row(screen, "Sync contacts"))).isChecked());
        // The switch row's widget must be this switch class, or the cast fails.
        zui.widget.Switch toggle = (zui.widget.Switch) widget(row(screen, "Vibrate on tap"));
        assertTrue(toggle.isChecked());
        // The radio button is looked up by button1 anywhere in the row, not through widget().
        assertTrue(((RadioButton) row(screen, "Compact list").findViewById(android.R.id.button1)).isChecked());

        assertTrue(widget(row(screen, "About")) instanceof ImageView);
        assertTrue(widget(row(screen, "Sort by")) instanceof ImageView);
        TextView aboutTitle = row(screen, "About").findViewById(android.R.id.title);
        // The arrow row's title width is capped at the title_max_length dimension.
        assertEquals(screen.getResources().getDimensionPixelSize(DimenRes.title_max_length),
                aboutTitle.getMaxWidth());
        assertFalse(screen.findPreference("gap").isSelectable());
    }

    @Test
    public void anArrowHiddenBeforeTheRowIsShownStaysHidden() {
        // setWidgetVisibility runs before the screen is attached, so the first bind must honour
        // the earlier call.
        Screen screen = open(root -> add(root, new PreferenceWithArrow(root.getContext()), "about", "About")
                .setWidgetVisibility(View.GONE));

        assertEquals(View.GONE, row(screen, "About").findViewById(android.R.id.widget_frame).getVisibility());
    }

    @Test
    public void aSummarySetBelowTheTitleBeforeTheRowIsShownShowsBelowIt() {
        Screen screen = open(root -> {
            PreferenceWithArrow about = new PreferenceWithArrow(root.getContext());
            // The location is set before add so it applies on the first bind. The check compares
            // laid-out positions: the summary's top must be at or below the title's bottom.
            about.setSummaryLocation(PreferenceWithArrow.LOCATION_BOTTOM);
            add(root, about, "about", "About").setSummary("Version 2.1");
        });
        View row = row(screen, "About");

        assertTrue(row.findViewById(android.R.id.summary).getTop()
                >= row.findViewById(android.R.id.title).getBottom());
    }

    @Test
    public void aScrolledAwayCardRowPaintsNoOtherRowAndLendsItNoCard() {
        // The device-type system property is overridden before open, so the rows are built and
        // bound under the PAD value.
        ShadowSystemProperties.override("ro.config.zui.devicetype", "PAD");
        Screen screen = open(root -> {
            Context context = root.getContext();
            PreferenceCategory card = add(root, new PreferenceCategory(context, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.cardStyle, "true").build(), 0), "card", null);
            add(card, new PreferenceWithArrow(context), "backup", "Backup");
            add(card, new PreferenceWithArrow(context), "restore", "Restore");
            PreferenceCategory plain = add(root, new PreferenceCategory(context, null, 0), "plain", "More");
            for (int i = 0; i < 20; i++) {
                add(plain, new PreferenceWithArrow(context), "row" + i, "Row " + i);
            }
        });
        RecyclerView list = screen.getListView();
        // Twenty scrolls of 40 pixels, 800 in all, move the card rows at the top off screen, so
        // their views are detached or reused by other rows.
        for (int i = 0; i < 20; i++) {
            list.scrollBy(0, 40);
        }
        idle();
        // The now off-screen card rows get a solid red background. No visible child may show that
        // drawable or a card shape, because that would mean a detached row still paints a recycled
        // view.
        ColorDrawable red = new ColorDrawable(0xFFFF0000);
        ((PreferenceWithArrow) screen.findPreference("backup")).setBackGround(red);
        ((PreferenceWithArrow) screen.findPreference("restore")).setBackGround(red);

        // A row's own background is the theme's ripple; a card is a shape.
        for (int i = 0; i < list.getChildCount(); i++) {
            Drawable background = list.getChildAt(i).getBackground();
            // getCurrent is called on every visible child's background, so each child must have
            // one.
            assertFalse(background == red || background.getCurrent() instanceof GradientDrawable);
        }
    }

    @Test
    public void aCategoryShowsItsSummaryOrItsTitleOrElseADivider() {
        Screen screen = open(root -> {
            Context context = root.getContext();
            // Without a theme style each category takes its own default row layout.
            PreferenceCategory titled = add(root, new PreferenceCategory(context, null, 0), "titled", "Calls");
            titled.setSummary("Ringtone and vibration");
            add(titled, new Preference(context), "ring", "Ringtone");
            PreferenceCategory plain = add(root, new PreferenceCategory(context, null, 0), "plain", null);
            add(plain, new Preference(context), "blocked", "Blocked numbers");
            PreferenceCategory card = add(root, new PreferenceCategory(context, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.cardStyle, "true").build(), 0), "card", null);
            add(card, new Preference(context), "backup", "Backup");
        });
        RecyclerView list = screen.getListView();
        // Each category holds one row, so children 0, 2 and 4 are the three category rows, with
        // their single child rows between them.
        View titled = list.getChildAt(0);
        View plain = list.getChildAt(2);
        View card = list.getChildAt(4);

        // The titled category with a summary shows only the summary and no divider. The untitled
        // plain category shows the divider. The card category hides the divider and is exactly
        // card_category_height tall.
        assertEquals(View.GONE, titled.findViewById(android.R.id.title).getVisibility());
        assertEquals(View.VISIBLE, titled.findViewById(android.R.id.summary).getVisibility());
        assertEquals(View.GONE, titled.findViewById(IdRes.divider).getVisibility());
        assertEquals(View.VISIBLE, plain.findViewById(IdRes.divider).getVisibility());
        assertTrue(((PreferenceCategory) screen.findPreference("card")).isCardStyle());
        assertEquals(View.GONE, card.findViewById(IdRes.divider).getVisibility());
        assertEquals(screen.getResources().getDimensionPixelSize(DimenRes.card_category_height),
                card.getHeight());
    }
}
