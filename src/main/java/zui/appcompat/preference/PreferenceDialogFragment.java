/*
 * Builds and runs the dialog that edits one DialogPreference, then hands the outcome to a
 * subclass. getPreference resolves the preference through the target fragment and caches it.
 * onCreateDialog fills a MessageDialog.Builder from the preference's title, icon and button texts,
 * adds either an inflated layout or the dialog message, lets the subclass adjust the builder, and
 * creates the dialog. Both buttons report to onClick, which records the button, and onDismiss
 * turns that record into the flag passed to onDialogClosed.
 */
package zui.appcompat.preference;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.preference.DialogPreference;

import zui.app.MessageDialog;

/**
 * Base of the dialog fragments that edit a {@link DialogPreference} of a
 * {@link androidx.preference.PreferenceFragment}, shown as a zui {@link MessageDialog}.
 * The target fragment finds the preference by the "key" argument.
 */
public abstract class PreferenceDialogFragment extends DialogFragment
        implements DialogInterface.OnClickListener {

    /**
     * Argument name under which the subclasses' newInstance methods store the preference key.
     */
    protected static final String ARG_KEY = "key";

    /**
     * Null until the first getPreference call finds the preference.
     */
    private DialogPreference mPreference;

    /**
     * Set in onCreate and shown only when onCreateDialogView returns null.
     */
    protected CharSequence mDialogMessage;

    /** The button that closed the dialog; anything but OK counts as cancel. */
    private int mWhichButtonClicked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the target fragment to be set and to implement DialogPreference.TargetFragment, or
        // the cast in getPreference fails.
        mDialogMessage = getPreference().getDialogMessage();
    }

    public DialogPreference getPreference() {
        // A null result from findPreference is not cached, so a later call looks it up again.
        if (mPreference == null) {
            mPreference = ((DialogPreference.TargetFragment) getTargetFragment())
                    .findPreference(getArguments().getString(ARG_KEY));
        }
        return mPreference;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reset each time a dialog is built, so closing without either button makes onDismiss
        // report false.
        mWhichButtonClicked = DialogInterface.BUTTON_NEGATIVE;
        DialogPreference preference = getPreference();
        MessageDialog.Builder builder = new MessageDialog.Builder(getActivity())
                .setTitle(preference.getDialogTitle())
                .setIcon(preference.getDialogIcon())
                .setPositiveButton(preference.getPositiveButtonText(), this)
                .setNegativeButton(preference.getNegativeButtonText(), this);

        // The hooks run in the order onCreateDialogView, onBindDialogView, onPrepareDialogBuilder.
        // The last can override anything set above, as the list subclasses do with the positive
        // button.
        View contentView = onCreateDialogView(getActivity());
        if (contentView != null) {
            onBindDialogView(contentView);
            builder.setView(contentView);
        } else {
            builder.setMessage(mDialogMessage);
        }
        onPrepareDialogBuilder(builder);

        Dialog dialog = builder.create();
        if (needInputMethod()) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        return dialog;
    }

    protected void onPrepareDialogBuilder(MessageDialog.Builder builder) {
    }

    /** Whether the soft keyboard shows with the dialog. */
    protected boolean needInputMethod() {
        return false;
    }

    /** The preference's dialog layout, or null to show the dialog message instead. */
    protected View onCreateDialogView(Context context) {
        int layout = getPreference().getDialogLayoutResource();
        // A layout id of 0 means the preference has no layout. The view is inflated without a
        // parent, and the builder attaches it.
        return layout == 0 ? null : LayoutInflater.from(context).inflate(layout, null);
    }

    protected void onBindDialogView(View view) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Subclasses also call this directly with BUTTON_POSITIVE to treat a list tap as OK.
        mWhichButtonClicked = which;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs on every dismissal, after super, so subclasses get false for any close that
        // did not come from the positive button.
        onDialogClosed(mWhichButtonClicked == DialogInterface.BUTTON_POSITIVE);
    }

    public abstract void onDialogClosed(boolean positiveResult);
}
