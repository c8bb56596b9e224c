/*
 * Tests MessageDialog, built through its Builder, in each of its forms: plain message with
 * buttons, text input, paired items, permission groups, item and choice lists, and custom content.
 * show() creates and shows a dialog and runs the looper. find() and findText() then reach its
 * views by id or by the text they display. Listeners made by record() append "<name> <which>" to
 * calls, so the tests can check what was called and whether the dialog closed.
 */
package zui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ShapeDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.res.IdRes;
import zui.widget.PairedItemListAdapter;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private DialogInterface.OnClickListener record(String name) {
        return (dialog, which) -> calls.add(name + " " + which);
    }

    private static MessageDialog show(MessageDialog.Builder builder) {
        MessageDialog dialog = builder.create();
        dialog.show();
        // Running the looper after show lets queued layout happen, so lists have child rows before
        // the tests read them.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static View find(MessageDialog dialog, int id) {
        return dialog.getWindow().findViewById(id);
    }

    private static TextView findText(MessageDialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case.
        // findText keeps the first match and returns null when there is none.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    @Test
    public void messageDialogShowsItsTextsAndAButtonTapCallsItsListenerThenDismisses() {
        MessageDialog dialog = show(new MessageDialog.Builder(activity)
                .setTitle("Delete contact")
                .setMessage("Delete Ann Lee?")
                .setPositiveButton("Delete", record("positive"))
                .setNegativeButton("Cancel", record("negative"))
                .setNeutralButton("Later", record("neutral")));

        assertEquals("Delete contact", ((TextView) find(dialog, android.R.id.title)).getText().toString());
        assertEquals("Delete Ann Lee?", ((TextView) find(dialog, IdRes.textId)).getText().toString());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // which is the button constant BUTTON_POSITIVE, and the dialog closes after the listener
        // runs.
        assertEquals(List.of("positive " + DialogInterface.BUTTON_POSITIVE), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backCancelsOnlyWhenThereIsANegativeButton() {
        MessageDialog withNegative = show(new MessageDialog.Builder(activity)
                .setMessage("Discard changes?")
                .setNegativeButton("Keep editing", record("negative"))
                .setOnCancelListener(dialog -> calls.add("cancel")));
        // With a negative button, back is expected both to cancel the dialog and to call the
        // negative listener with BUTTON_NEGATIVE. contains is used because the order of the two
        // calls is not checked.
        withNegative.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(withNegative.isShowing());
        assertTrue(calls.contains("cancel"));
        assertTrue(calls.contains("negative " + DialogInterface.BUTTON_NEGATIVE));

        MessageDialog withoutNegative = show(new MessageDialog.Builder(activity)
                .setMessage("Saved")
                .setPositiveButton("OK", null));
        // With only a positive button, back does nothing and the dialog stays open.
        withoutNegative.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(withoutNegative.isShowing());
    }

    @Test
    public void textInputReadsBackTheTypedTextAndItsErrorClearsItself() {
        MessageDialog dialog = show(new MessageDialog.Builder(activity)
                .setTitle("New group")
                .setMessageDialogType(MessageDialog.TYPE_TEXTINPUT)
                .setEditorHint("Group name")
                .setEditorPromptMessage("Name the group")
                .setEditorText("Friends")
                .setPositiveButton("OK", null));

        assertEquals("Group name", dialog.getEditorHintText().toString());
        assertEquals("Name the group", dialog.getEditorPromptText().toString());
        assertEquals("Friends", dialog.getEditorText().toString());
        // getEditorText reads the field as it is now, so text set after the dialog opened comes
        // back.
        dialog.getEditor().setText("Family");
        assertEquals("Family", dialog.getEditorText().toString());

        // In this form the error message lives in the view with android.R.id.message, which stays
        // hidden until an error is set.
        View error = find(dialog, android.R.id.message);
        assertEquals(View.GONE, error.getVisibility());
        dialog.setEditorErrorMessage("This name is taken");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("This name is taken", dialog.getEditorErrorMessage().toString());

        // Within 2 seconds of being set, the error is expected to hide itself and its text to
        // become empty.
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("", dialog.getEditorErrorMessage().toString());
    }

    @Test
    public void pairedItemsComeFromArraysAndFollowTheirAdapter() {
        MessageDialog fromArrays = show(new MessageDialog.Builder(activity)
                .setMessageDialogType(MessageDialog.TYPE_INFORMATION)
                .setPairedItems(new CharSequence[]{"Phone", "Email"},
                        new CharSequence[]{"555-0100", "ann@example.com"}));
        // The arrays pair up by index, and each pair shows as its title, a colon and its message,
        // one pair per line.
        assertEquals("Phone: 555-0100\nEmail: ann@example.com",
                ((TextView) find(fromArrays, IdRes.textId)).getText().toString());

        List<String[]> pairs = new ArrayList<>();
        pairs.add(new String[]{"Name", "Ann Lee"});
        PairedItemListAdapter adapter = new PairedItemListAdapter() {
            @Override
            public int getCount() {
                return pairs.size();
            }

            @Override
            public CharSequence getItemTitle(int position) {
                return pairs.get(position)[0];
            }

            @Override
            public CharSequence getItemMessage(int position) {
                return pairs.get(position)[1];
            }
        };
        MessageDialog fromAdapter = show(new MessageDialog.Builder(activity)
                .setMessageDialogType(MessageDialog.TYPE_INFORMATION)
                .setPairedItems(adapter));
        // The adapter changes after the dialog is shown, so notifyDataSetChanged must rebuild the
        // text. A pair with a null message shows its title alone, without the colon.
        pairs.add(new String[]{"Group", null});
        adapter.notifyDataSetChanged();
        assertEquals("Name: Ann Lee\nGroup", ((TextView) find(fromAdapter, IdRes.textId)).getText().toString());
    }

    @Test
    public void highlightedPairsBecomeRowsWhenThereIsNoMessage() {
        MessageDialog dialog = show(new MessageDialog.Builder(activity)
                .setPairedItems(new CharSequence[]{"Mobile", "Work"},
                        new CharSequence[]{"555-0100", "555-0199"}, MessageDialog.ITEM_HIGHLIGHT_TITLE));
        // With ITEM_HIGHLIGHT_TITLE and no message, each pair gets a row: the first row's title is
        // in IdRes.titleId, and the second value appears somewhere in the window.
        assertEquals("Mobile", ((TextView) find(dialog, IdRes.titleId)).getText().toString());
        assertNotNull(findText(dialog, "555-0199"));
    }

    @Test
    public void permissionDialogShowsItsGroupsAndItsClickablePartsCallTheListener() {
        ShapeDrawable icon = new ShapeDrawable();
        // A ShapeDrawable reports no intrinsic size unless it is given one, so the icon is set to
        // 24 by 24 pixels.
        icon.setIntrinsicWidth(24);
        icon.setIntrinsicHeight(24);
        List<CharSequence> clicked = new ArrayList<>();
        // Groups are keyed by the ids passed to addGroup, and addPairedItem2Group puts each item
        // in the group with that id. The description marks each listed phrase as clickable.
        MessageDialog dialog = show(new MessageDialog.Builder(activity)
                .setMessageDialogType(MessageDialog.TYPE_PERMISSION)
                .addGroup("Phone", 1)
                .addPairedItem2Group(1, "Call log", "Read the calls you made", icon)
                .addGroup("Storage", 2)
                .addPairedItem2Group(2, "Photos", "Read contact photos", null)
                .setDescription("See the privacy policy and the terms.",
                        new CharSequence[]{"privacy policy", "terms"},
                        (widget, parentText, targetText) -> clicked.add(targetText)));

        assertEquals("Phone", ((TextView) find(dialog, IdRes.sectionTitleId)).getText().toString());
        assertNotNull(findText(dialog, "Read contact photos"));

        // The description is the first view whose text contains privacy policy, and its text is
        // expected to be Spanned, with spans on the clickable phrases.
        TextView description = findText(dialog, "privacy policy");
        Spanned text = (Spanned) description.getText();
        int start = text.toString().indexOf("terms");
        // Exactly one ClickableSpan covers the five characters of terms, and clicking it hands
        // that phrase to the listener as targetText.
        ClickableSpan[] spans = text.getSpans(start, start + 5, ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(description);
        assertEquals(List.of("terms"), clicked);
    }

    @Test
    public void listItemTapCallsTheListenerThenDismisses() {
        MessageDialog dialog = show(new MessageDialog.Builder(activity)
                .setTitle("Call with")
                .setItems(new CharSequence[]{"SIM 1", "SIM 2"}, record("item")));
        ListView list = dialog.getListView();
        assertEquals(2, list.getAdapter().getCount());
        // The position and id are both 1, the second row, and the listener gets the position as
        // which.
        list.performItemClick(list.getChildAt(1), 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("item 1"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void choiceListsKeepTheDialogOpenAndTrackTheirChecks() {
        MessageDialog single = show(new MessageDialog.Builder(activity)
                .setSingleChoiceItems(new CharSequence[]{"A", "B", "C"}, 1, record("single")));
        ListView singleList = single.getListView();
        assertEquals(1, singleList.getCheckedItemPosition());
        // A single-choice tap moves the check to the tapped row and calls the listener with its
        // position, but does not close the dialog.
        singleList.performItemClick(singleList.getChildAt(2), 2, 2);
        assertEquals(2, singleList.getCheckedItemPosition());
        assertTrue(single.isShowing());

        List<String> checks = new ArrayList<>();
        MessageDialog multi = show(new MessageDialog.Builder(activity)
                .setMultiChoiceItems(new CharSequence[]{"Home", "Work"}, new boolean[]{true, false},
                        (dialog, which, isChecked) -> checks.add(which + "=" + isChecked)));
        ListView multiList = multi.getListView();
        assertTrue(multiList.isItemChecked(0));
        // A multi-choice tap toggles the row, so the unchecked row 1 reports true, and this dialog
        // stays open too.
        multiList.performItemClick(multiList.getChildAt(1), 1, 1);
        ShadowLooper.idleMainLooper();
        // One idle covers both dialogs, so the single-choice call must have arrived by now as
        // well.
        assertEquals(List.of("single 2"), calls);
        assertEquals(List.of("1=true"), checks);
        assertTrue(multi.isShowing());
    }

    @Test
    public void customViewCheckBoxAndIconAreShown() {
        TextView custom = new TextView(activity);
        custom.setText("Custom body");
        MessageDialog withView = show(new MessageDialog.Builder(activity).setTitle("T").setView(custom));
        // The custom view is expected directly inside the IdRes.contentId container.
        assertSame(withView.getWindow().findViewById(IdRes.contentId), custom.getParent());

        List<Boolean> states = new ArrayList<>();
        MessageDialog withCheck = show(new MessageDialog.Builder(activity)
                .setMessage("Block this number?")
                .setCheckMessage("Also report it", false)
                .setOnCheckedChangeListener((button, isChecked) -> states.add(isChecked)));
        CheckBox check = withCheck.getCheckWidget();
        assertEquals("Also report it", check.getText().toString());
        // The check starts unchecked, so one click reports true to the listener.
        check.performClick();
        assertEquals(List.of(true), states);

        // setIcon takes an icon with its own title and message, and the message shows in
        // IdRes.iconMessageId.
        MessageDialog withIcon = show(new MessageDialog.Builder(activity)
                .setIcon(new ShapeDrawable(), "Backup done", "128 contacts saved"));
        assertEquals(View.VISIBLE, find(withIcon, IdRes.iconId).getVisibility());
        assertEquals("128 contacts saved", ((TextView) find(withIcon, IdRes.iconMessageId)).getText().toString());
    }
}
