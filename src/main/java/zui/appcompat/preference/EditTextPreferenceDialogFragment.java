/*
 * A dialog fragment that edits the text of an EditTextPreference found by key. onCreate chooses
 * the starting text and inflates the content view once. It takes that text from saved state when
 * the fragment is recreated, and from the preference otherwise. onCreateDialogView fills in that
 * same view, and onDialogClosed writes the edited text back through the preference. newInstance
 * puts the key under ARG_KEY in the fragment arguments.
 */
package zui.appcompat.preference;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.res.LayoutRes;

import zui.app.MessageDialog;

/**
 * A dialog fragment for editing the text of an {@link androidx.preference.EditTextPreference}.
 */
public class EditTextPreferenceDialogFragment extends PreferenceDialogFragment {
    /**
     * The Bundle key under which the starting text is saved and read back.
     */
    private static final String SAVE_STATE_TEXT = "EditTextPreferenceDialogFragment.text";

    private EditText mEditText;
    private View mContentView;
    private CharSequence mText;


    /**
     * Returns a new instance of {@link EditTextPreferenceDialogFragment} for the
     * given {@code key}.
     *
     * @param key The key of the preference, which must be an {@link androidx.preference.EditTextPreference}
     * @return A new instance of {@link EditTextPreferenceDialogFragment}
     */
    public static EditTextPreferenceDialogFragment newInstance(String key) {
        EditTextPreferenceDialogFragment fragment =
                new EditTextPreferenceDialogFragment();
        Bundle b = new Bundle(1);
        b.putString(ARG_KEY, key);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            mText = getEditTextPreference().getText();
        } else {
            mText = savedInstanceState.getCharSequence(SAVE_STATE_TEXT);
        }

        // The view is inflated with no parent and created only once, so mEditText can be used from
        // onCreate onward.
        mContentView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(LayoutRes.PREFERENCE_DIALOG_EDIT_TEXT, null, false);
        mEditText = mContentView.findViewById(android.R.id.edit);
    }

    @Override
    protected View onCreateDialogView(Context context) {
        // A null text leaves the field as it was inflated.
        if (mText != null) {
            mEditText.setText(mText);
        }
        TextView message = mContentView.findViewById(android.R.id.hint);
        View empty = mContentView.findViewById(android.R.id.empty);
        // A non-empty message shows in the hint view and hides the empty spacer; a null or empty
        // message hides the hint and shows the spacer.
        if (!TextUtils.isEmpty(mDialogMessage)) {
            message.setText(mDialogMessage);
            message.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        } else {
            message.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        }

        return mContentView;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // Only a positive close saves, and only when callChangeListener accepts the value; a
        // negative close drops the edit.
        if (positiveResult) {
            String value = mEditText.getText().toString();
            if (getEditTextPreference().callChangeListener(value)) {
                getEditTextPreference().setText(value);
            }
        }
    }

    @Override
    protected void onPrepareDialogBuilder(MessageDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        builder.setDialogCenter(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this key back when the fragment is recreated.
        outState.putCharSequence(SAVE_STATE_TEXT, mText);
    }

    private androidx.preference.EditTextPreference getEditTextPreference() {
        // The cast requires the keyed preference to be an androidx EditTextPreference; any other
        // type throws ClassCastException.
        return (androidx.preference.EditTextPreference) this.getPreference();
    }

    public EditText getEditText() {
        // This stays null until onCreate has run.
        return mEditText;
    }

    @Override
    protected boolean needInputMethod() {
        return true;
    }
}
