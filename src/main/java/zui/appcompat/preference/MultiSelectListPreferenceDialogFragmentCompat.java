/*
 * Lets the user check several entries of a MultiSelectListPreference for a
 * PreferenceFragmentCompat. The stored values are copied into mNewValues on create, and the
 * multi-choice rows start checked from that set. Each tap toggles its entry value in the set, and
 * onDialogClosed writes the whole set if OK closed the dialog and the change listener returns
 * true. Cancel leaves the preference untouched.
 */
package zui.appcompat.preference;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.preference.MultiSelectListPreference;

import java.util.HashSet;
import java.util.Set;

import zui.app.MessageDialog;

/**
 * A dialog fragment choosing the values of a {@link MultiSelectListPreference}: the entries
 * checked when OK is tapped are stored.
 */
public class MultiSelectListPreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {

    /**
     * The working copy of the selection. Only this fragment edits it, so the preference keeps its
     * values until OK.
     */
    private final Set<String> mNewValues = new HashSet<>();

    public static MultiSelectListPreferenceDialogFragmentCompat newInstance(String key) {
        final MultiSelectListPreferenceDialogFragmentCompat fragment =
                new MultiSelectListPreferenceDialogFragmentCompat();
        final Bundle b = new Bundle(1);
        b.putString(ARG_KEY, key);
        fragment.setArguments(b);
        return fragment;
    }

    private MultiSelectListPreference getListPreference() {
        return (MultiSelectListPreference) getPreference();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added to a set that is empty for a new fragment. Values that are not among the entry
        // values are kept and saved back on OK.
        mNewValues.addAll(getListPreference().getValues());
    }

    @Override
    protected void onPrepareDialogBuilder(MessageDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        final CharSequence[] entryValues = getListPreference().getEntryValues();
        // One flag per entry value. Example: values ["x", "y"] with stored {"y"} give [false,
        // true].
        boolean[] checkedItems = new boolean[entryValues.length];
        for (int i = 0; i < entryValues.length; i++) {
            checkedItems[i] = mNewValues.contains(entryValues[i].toString());
        }
        builder.setMultiChoiceItems(getListPreference().getEntries(), checkedItems,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (isChecked) {
                            // Set semantics make repeated checks or unchecks harmless.
                            mNewValues.add(entryValues[which].toString());
                        } else {
                            mNewValues.remove(entryValues[which].toString());
                        }
                    }
                });
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // The listener sees the very set that is then passed to setValues.
        if (positiveResult && getListPreference().callChangeListener(mNewValues)) {
            getListPreference().setValues(mNewValues);
        }
    }
}
