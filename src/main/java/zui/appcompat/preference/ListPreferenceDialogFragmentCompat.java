/*
 * Lets the user choose one value of a ListPreference shown by a PreferenceFragmentCompat, using
 * the androidx base class. onCreate finds the index of the current value. onPrepareDialogBuilder
 * checks that row and clears the positive button. Each tap stores the tapped index, marks the
 * dialog as confirmed through the base onClick and dismisses it. onDialogClosed then maps the
 * index to its entry value and saves it only if the change listener allows it.
 */
package zui.appcompat.preference;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.preference.ListPreference;

import zui.app.MessageDialog;

/**
 * A dialog fragment choosing the value of a {@link ListPreference}: a tap on an entry stores it
 * and closes the dialog.
 */
public class ListPreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {

    /**
     * Row index into the entries; -1 when the stored value is not among the entry values, since
     * findIndexOfValue returns -1 then, and then nothing is saved on close.
     */
    private int mClickedDialogEntryIndex;

    /**
     * The key is stored in the arguments so that getPreference can look the preference up again
     * after recreation.
     */
    public static ListPreferenceDialogFragmentCompat newInstance(String key) {
        final ListPreferenceDialogFragmentCompat fragment = new ListPreferenceDialogFragmentCompat();
        final Bundle b = new Bundle(1);
        b.putString(ARG_KEY, key);
        fragment.setArguments(b);
        return fragment;
    }

    private ListPreference getListPreference() {
        return (ListPreference) getPreference();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-read from the stored value in each onCreate, so a recreated fragment shows the saved
        // choice rather than an unsaved tap.
        mClickedDialogEntryIndex = getListPreference().findIndexOfValue(getListPreference().getValue());
    }

    @Override
    protected void onPrepareDialogBuilder(MessageDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        builder.setSingleChoiceItems(getListPreference().getEntries(), mClickedDialogEntryIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tap counts as OK, so closing the dialog stores the entry.
                        mClickedDialogEntryIndex = which;
                        // Must come before dismiss, because the base onDismiss reads the recorded
                        // button as soon as the dialog closes.
                        ListPreferenceDialogFragmentCompat.this.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                        dialog.dismiss();
                    }
                });
        // Overrides the positive button set by the base class with no text and no listener; a row
        // tap already confirms.
        builder.setPositiveButton(null, null);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult && mClickedDialogEntryIndex >= 0) {
            // Example: entry values ["a", "b", "c"] and a tap on row 2 give "c".
            String value = getListPreference().getEntryValues()[mClickedDialogEntryIndex].toString();
            // A false return vetoes the change and the old value stays.
            if (getListPreference().callChangeListener(value)) {
                getListPreference().setValue(value);
            }
        }
    }
}
