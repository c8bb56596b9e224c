/*
 * Tests framework preference rows hosted by PreferenceScreenHost. One test builds a category of
 * switch, check box, list and message-dialog rows that a tap toggles or opens, with values read
 * back from shared preferences. On a pad, card-style categories must give their rows first,
 * middle, last and single backgrounds. Recycled row views must take the background of the row they
 * are rebound to. category builds categories with cardStyle set from an attribute set, and
 * hasBackground compares drawables by constant state.
 */
package zui.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import com.syteza.contacts.R;

import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.IdRes;
import preference.BackgroundCheckBoxPreference;
import preference.BackgroundDialogPreference;
import preference.BackgroundEditTextPreference;
import preference.BackgroundListPreference;
import preference.MessageDialogPreference;
import preference.PasswordPreference;
import zui.app.MessageDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferenceScreenTest {

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }

    @Test
    public void rowsShowAndATapTogglesOrOpensTheirDialogAndTheValueIsStored() {
        PreferenceScreenHost host = PreferenceScreenHost.show();
        Context context = host.getActivity();
        SwitchPreference sync = new SwitchPreference(context);
        sync.setKey("sync");
        sync.setTitle("Sync contacts");
        BackgroundCheckBoxPreference wifi = new BackgroundCheckBoxPreference(context);
        wifi.setKey("wifi");
        wifi.setTitle("Only on Wi-Fi");
        BackgroundListPreference order = new BackgroundListPreference(context);
        order.setKey("order");
        order.setTitle("Sort order");
        order.setEntries(new CharSequence[]{"First name", "Last name"});
        order.setEntryValues(new CharSequence[]{"1", "2"});
        // Records each positiveResult, so the order of a negative close followed by a positive
        // close can be checked.
        List<Boolean> closed = new ArrayList<>();
        MessageDialogPreference reset = new MessageDialogPreference(context) {
            @Override
            protected void onDialogClosed(boolean positiveResult) {
                closed.add(positiveResult);
            }
        };
        reset.setTitle("Reset");
        reset.setDialogTitle("Reset all settings?");
        reset.setDialogMessage("Every setting goes back to its default.");
        PreferenceCategory category = new PreferenceCategory(context);
        category.setTitle("Sync");
        // One add for the category and its four rows, followed by a single idle that binds the
        // list once.
        host.add(category, sync, wifi, order, reset);
        PreferenceScreenHost.idle();

        assertEquals("Sync", text(host.row(category), android.R.id.title).toString());
        assertEquals("Only on Wi-Fi", text(host.row(wifi), android.R.id.title).toString());
        assertEquals(View.GONE, host.row(category).findViewById(IdRes.categoryDivider).getVisibility());

        host.tap(sync);
        host.tap(wifi);
        assertTrue(host.prefs().getBoolean("sync", false));
        assertTrue(host.prefs().getBoolean("wifi", false));
        // A second tap turns the check box back off. The read's default of true makes the false a
        // stored value rather than a missing one.
        host.tap(wifi);
        assertFalse(host.prefs().getBoolean("wifi", true));

        host.tap(order);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        PreferenceScreenHost.idle();
        assertEquals("2", host.prefs().getString("order", null));

        host.tap(reset);
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals("Reset all settings?", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
        assertEquals("Every setting goes back to its default.",
                ((TextView) dialog.findViewById(IdRes.textId)).getText().toString());
        assertEquals(context.getString(android.R.string.ok),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button closes with false. The dialog is then reopened, and the positive
        // button closes it with true, giving [false, true].
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        PreferenceScreenHost.idle();
        host.tap(reset);
        ((MessageDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PreferenceScreenHost.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of(false, true), closed);
    }

    private static PreferenceCategory category(Context context, boolean cardStyle) {
        return new PreferenceCategory(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cardStyle, String.valueOf(cardStyle)).build());
    }

    /**
     * Drawables loaded from the same resource share one constant state, so this tests which
     * resource the row's background came from. A row without a background throws.
     */
    private static boolean hasBackground(Context context, int expected, View row) {
        return context.getDrawable(expected).getConstantState() == row.getBackground().getConstantState();
    }

    @Test
    public void onAPadACardCategoryGivesItsRowsFirstMiddleLastAndSingleBackgrounds() {
        ShadowSystemProperties.override("ro.config.zui.devicetype", "PAD");
        PreferenceScreenHost host = PreferenceScreenHost.show();
        Context context = host.getActivity();
        BackgroundDialogPreference first = new BackgroundDialogPreference(context);
        BackgroundEditTextPreference middle = new BackgroundEditTextPreference(context);
        PasswordPreference last = new PasswordPreference(context);
        Preference single = new Preference(context);
        Preference plain = new Preference(context);
        // Three rows in one card give first, middle and last. One row alone gives single. The
        // untitled non-card category gives a spacer.
        host.add(category(context, true), first, middle, last);
        host.add(category(context, true), single);
        PreferenceCategory spacer = host.add(category(context, false), plain);
        PreferenceScreenHost.idle();

        assertTrue(hasBackground(context, DrawableRes.firstItemBackground, host.row(first)));
        assertTrue(hasBackground(context, DrawableRes.middleItemBackground, host.row(middle)));
        assertTrue(hasBackground(context, DrawableRes.lastItemBackground, host.row(last)));
        assertTrue(hasBackground(context, DrawableRes.singleItemBackground, host.row(single)));
        assertFalse(hasBackground(context, DrawableRes.singleItemBackground, host.row(plain)));
        // An untitled category without card style is a spacer of the category height.
        assertEquals(context.getResources().getDimensionPixelSize(DimenRes.categoryHeight),
                host.row(spacer).getLayoutParams().height);

        // Under PHONE, a card category holding one row must not give it the single background. The
        // phone host is a fresh activity built after the override.
        ShadowSystemProperties.override("ro.config.zui.devicetype", "PHONE");
        PreferenceScreenHost phone = PreferenceScreenHost.show();
        Preference onPhone = new Preference(phone.getActivity());
        phone.add(category(phone.getActivity(), true), onPhone);
        PreferenceScreenHost.idle();
        assertFalse(hasBackground(context, DrawableRes.singleItemBackground, phone.row(onPhone)));
    }

    @Test
    public void aRowViewTheListReusesForAnotherRowShowsThatRowsCardBackground() {
        ShadowSystemProperties.override("ro.config.zui.devicetype", "PAD");
        PreferenceScreenHost host = PreferenceScreenHost.show();
        Context context = host.getActivity();
        Preference top = new Preference(context);
        SwitchPreference last = new SwitchPreference(context);
        SwitchPreference first = new SwitchPreference(context);
        Preference bottom = new Preference(context);
        Preference plain = new Preference(context);
        SwitchPreference plainSwitch = new SwitchPreference(context);
        host.add(category(context, true), top, last);
        host.add(category(context, true), first, bottom);
        host.add(category(context, false), plain, plainSwitch);
        host.add(category(context, true), rowsOfThePreferencePackage(context));
        host.add(category(context, false), rowsOfThePreferencePackage(context));
        PreferenceScreenHost.idle();
        // Flattened adapter positions: 0 card, 1 top, 2 last, 3 card, 4 first, 5 bottom, 6 plain
        // category, 7 plain, 8 plainSwitch, 9 card, 10–14 package rows, 15 plain category, 16–20
        // package rows.
        ListAdapter adapter = host.getPreferenceScreen().getRootAdapter();

        // What the list does on a scroll: the row view of one item is bound to another of its type.
        View row = adapter.getView(5, host.row(top), host.getListView());
        assertTrue(hasBackground(context, DrawableRes.lastItemBackground, row));
        // Position 4 is first, a switch, bound into last's switch view, so it must show the first
        // background.
        row = adapter.getView(4, host.row(last), host.getListView());
        assertTrue(hasBackground(context, DrawableRes.firstItemBackground, row));
        // A row without a card gives a card row's view back its own background.
        row = adapter.getView(7, host.row(bottom), host.getListView());
        assertFalse(hasBackground(context, DrawableRes.lastItemBackground, row));
        // Position 8 is plainSwitch, outside any card, so the reused view must drop the first
        // background it may carry from the card rows.
        row = adapter.getView(8, host.row(last), host.getListView());
        assertFalse(hasBackground(context, DrawableRes.firstItemBackground, row));
        // Each package row in the card (positions 10–14) is rebound into the same-type row six
        // positions later in the plain category (16–20), and must not keep its card background.
        for (int i = 10; i < 15; i++) {
            View cardRow = adapter.getView(i, null, host.getListView());
            Drawable.ConstantState card = cardRow.getBackground().getConstantState();
            assertNotEquals(card, adapter.getView(i + 6, cardRow, host.getListView()).getBackground().getConstantState());
        }
    }

    private static android.preference.Preference[] rowsOfThePreferencePackage(Context context) {
        return new android.preference.Preference[]{new BackgroundCheckBoxPreference(context),
                new BackgroundDialogPreference(context), new BackgroundEditTextPreference(context),
                new BackgroundListPreference(context), new MessageDialogPreference(context)};
    }
}
