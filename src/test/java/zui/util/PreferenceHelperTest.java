/*
 * Robolectric tests of how preference rows take padding and a highlight background from XML
 * attributes. The first three tests place preferences on a hosted screen, through
 * PreferenceScreenHost or PreferenceRowsTest. They let the main looper run so the rows are bound,
 * then read the bound row view. The last test drives PreferenceHelper directly on a bare View with
 * no preference behind it. Attributes are built with Robolectric.buildAttributeSet and passed to
 * the constructors, the same way a layout would pass them.
 */
package zui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import com.syteza.contacts.R;

import preference.BackgroundPreference;
import zui.appcompat.preference.PreferenceRowsTest;
import zui.appcompat.preference.PreferenceWithArrow;
import zui.preference.Preference;
import zui.preference.PreferenceCategory;
import zui.preference.PreferenceScreenHost;
import zui.preference.SwitchPreference;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {

    /**
     * Checks precedence side by side. The row given both paddingStartOverride of 48dp and
     * paddingStart of 8dp shows 48 pixels at its start, since the default test density maps one dp
     * to one pixel, so the override wins. Its end padding, and the start padding of the switch
     * that sets only paddingEnd, must equal those of a row given no attributes.
     */
    @Test
    public void anOverrideWinsOverThePlainPaddingAndASideLeftOpenKeepsTheRowOwn() {
        PreferenceScreenHost host = PreferenceScreenHost.show();
        Context context = host.getActivity();
        Preference overridden = new Preference(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.paddingStartOverride, "48dp")
                .addAttribute(android.R.attr.paddingStart, "8dp")
                .build());
        SwitchPreference plainEnd = new SwitchPreference(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.paddingEnd, "40dp")
                .build());
        Preference untouched = new Preference(context);
        host.add(new PreferenceCategory(context), overridden, plainEnd, untouched);
        // Runs the pending main-looper work so every row is bound before host.row reads it.
        PreferenceScreenHost.idle();

        // The untouched row is the baseline: a side left open is compared against its padding
        // rather than against a fixed number.
        View row = host.row(untouched);
        assertEquals(48, host.row(overridden).getPaddingStart());
        assertEquals(row.getPaddingEnd(), host.row(overridden).getPaddingEnd());
        assertEquals(40, host.row(plainEnd).getPaddingEnd());
        assertEquals(row.getPaddingStart(), host.row(plainEnd).getPaddingStart());
    }

    /**
     * A DPAD_DOWN press must leave the background alone. A held DPAD_CENTER must swap in a
     * ColorDrawable of bg_focused, and its ACTION_UP must put back the very same drawable object,
     * which assertSame checks by identity.
     */
    @Test
    public void aKeySelectedRowShowsItsHighlightWhileTheActivationKeyIsHeld() {
        PreferenceScreenHost host = PreferenceScreenHost.show();
        Context context = host.getActivity();
        BackgroundPreference row = new BackgroundPreference(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.highlight, "@color/bg_focused")
                .build());
        row.setTitle("Blocked numbers");
        host.add(new PreferenceCategory(context), row);
        PreferenceScreenHost.idle();
        View view = host.row(row);
        // Kept so the restored background can be compared by identity, not just by looks.
        Drawable own = view.getBackground();

        row.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertSame(own, view.getBackground());
        row.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // changeTimeRepeat copies the down event with a repeat count of 1, the event a held key
        // produces; the highlight is checked after it.
        row.handleKeyEvent(KeyEvent.changeTimeRepeat(
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER), 0, 1));
        assertEquals(context.getColor(R.color.bg_focused), ((ColorDrawable) view.getBackground()).getColor());
        row.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertSame(own, view.getBackground());
    }

    /**
     * Reads the solid color of the drawable the row shows right now. getCurrent gives the active
     * child of a state-holding drawable, and the cast throws unless that child is a
     * GradientDrawable.
     */
    private static int cardColor(View row) {
        return ((GradientDrawable) row.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void aHighlightedRowOfACardShowsItsCardPressed() {
        // The property is overridden before open is called, because the rows are created inside
        // open's callback.
        ShadowSystemProperties.override("ro.config.zui.devicetype", "PAD");
        PreferenceRowsTest.Screen screen = PreferenceRowsTest.open(root -> {
            Context context = root.getContext();
            PreferenceWithArrow backup = new PreferenceWithArrow(context, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.highlight, "@color/bg_focused")
                    .build());
            // The inner add puts a category with cardStyle true under root, keyed card. The outer
            // add puts the arrow preference into that category with the key backup and the title
            // Backup, so the row is drawn as part of a card.
            PreferenceRowsTest.add(PreferenceRowsTest.add(root, new zui.appcompat.preference.PreferenceCategory(
                    context, Robolectric.buildAttributeSet().addAttribute(R.attr.cardStyle, "true").build(), 0),
                    "card", null), backup, "backup", "Backup");
        });
        View row = PreferenceRowsTest.row(screen, "Backup");
        // The color before activation; after setActivated(true), the card's current drawable must
        // report a different color.
        int plain = cardColor(row);

        ((PreferenceWithArrow) screen.findPreference("backup")).setActivated(true);

        assertNotEquals(plain, cardColor(row));
    }

    /**
     * A plain View starts with no background. Turning the highlight on sets a ColorDrawable of
     * bg_focused, and turning it off must leave the background null again rather than some other
     * drawable.
     */
    @Test
    public void aClickableViewWithoutABackgroundShowsTheHighlightAndLosesItAgain() {
        Context context = RuntimeEnvironment.getApplication();
        // Built with null, so only the attributes read below and the view passed in drive the
        // helper.
        PreferenceHelper helper = new PreferenceHelper(null);
        helper.readAttributes(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.highlight, "@color/bg_focused").build(), 0, 0);
        View view = new View(context);

        helper.setHighlight(view, true, true);
        assertEquals(context.getColor(R.color.bg_focused), ((ColorDrawable) view.getBackground()).getColor());
        helper.setHighlight(view, false, true);
        assertNull(view.getBackground());
    }
}
