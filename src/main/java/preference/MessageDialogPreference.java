/*
 * A dialog preference that builds its dialog through MessageDialog.Builder and can give its list
 * row a custom background and helper-driven padding. showDialog assembles the title, icon, buttons
 * and either an inflated layout or the plain message. It lets subclasses adjust the builder,
 * registers for activity destruction, then shows the dialog. Button clicks only record which
 * button was pressed. Dismissal unregisters the listener, clears the dialog and reports whether
 * the positive button ended it. The saved state keeps the dialog's own bundle, so after a restore
 * the dialog is shown again with its contents.
 */
package preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import zui.app.MessageDialog;
import zui.util.PreferenceHelper;

public class MessageDialogPreference extends DialogPreference {
    private static final String TAG = MessageDialogPreference.class.getSimpleName();

    /**
     * Assigned in showDialog before onCreateDialogView runs, which inflates with its context, so
     * that method must not be called before a dialog is being built.
     */
    private MessageDialog.Builder builder;
    /**
     * Id of the last dialog button clicked, read in onDismiss to decide between a positive and a
     * negative close.
     */
    private int result;
    /**
     * The dialog while it exists, or null after dismissal; onSaveInstanceState and
     * onActivityDestroy act only when it is non-null and showing.
     */
    protected Dialog dialog;

    /**
     * Reads the layout attributes and calls notifyChanged whenever it needs the row rebound.
     */
    private PreferenceHelper helper = new PreferenceHelper(new PreferenceHelper.RefreshListener() {
        public void refreshSelf() {
            MessageDialogPreference.this.notifyChanged();
        }
    });
    /**
     * Last row view created or bound; setBackground applies a new drawable to it at once.
     */
    private View rowView;
    private Drawable background;

    public Dialog getDialog() {
        return this.dialog;
    }

    public MessageDialogPreference(Context context) {
        super(context);
        this.initAttributes(context, null, 0, 0);
    }

    public MessageDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttributes(context, attrs, 0, 0);
    }

    public MessageDialogPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initAttributes(context, attrs, defStyle, 0);
    }

    public MessageDialogPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Defaults the buttons to the platform Cancel and OK strings only when no label came from the
     * attributes, so labels given in XML are kept.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (this.getNegativeButtonText() == null) {
            this.setNegativeButtonText(android.R.string.cancel);
        }

        if (this.getPositiveButtonText() == null) {
            this.setPositiveButtonText(android.R.string.ok);
        }

        this.helper.readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Subclasses return true to force the soft keyboard visible when the dialog opens; the base
     * class leaves the window's input mode alone.
     */
    protected boolean shouldAdjustSoftInput() {
        return false;
    }

    /**
     * Hook that runs after the content is set and before create(), so a subclass can add to or
     * override anything on the builder.
     */
    protected void onConfigureDialog(MessageDialog.Builder builder) {
    }

    // The listener registration on PreferenceManager is hidden, so it is reached by reflection.
    private void registerActivityDestroyListener(PreferenceManager preferenceManager) {
        // Any failure is only logged and showDialog carries on, so the dialog still appears.
        try {
            Method registerActivityDestroyListener = PreferenceManager.class.getDeclaredMethod("registerOnActivityDestroyListener", new Class[]{PreferenceManager.OnActivityDestroyListener.class});
            registerActivityDestroyListener.setAccessible(true);
            registerActivityDestroyListener.invoke(preferenceManager, this);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "Do not have method registerOnActivityDestroyListener");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "can not assess registerOnActivityDestroyListener");
        } catch (InvocationTargetException e) {
            Log.e(TAG, "can not invoke registerOnActivityDestroyListener");
        }

    }

    private void adjustSoftInput(Dialog dialog) {
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Mirrors the registration when the dialog goes away, so the manager stops calling this
     * preference back. Failures are only logged.
     */
    private void unregisterActivityDestroyListener(PreferenceManager preferenceManager) {
        try {
            Method unregisterActivityDestroyListener = PreferenceManager.class.getDeclaredMethod("unregisterOnActivityDestroyListener", new Class[]{PreferenceManager.OnActivityDestroyListener.class});
            unregisterActivityDestroyListener.setAccessible(true);
            unregisterActivityDestroyListener.invoke(preferenceManager, this);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "Do not have method registerOnActivityDestroyListener");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "can not assess registerOnActivityDestroyListener");
        } catch (InvocationTargetException e) {
            Log.e(TAG, "can not invoke registerOnActivityDestroyListener");
        }

    }

    /**
     * A null drawable is stored but not applied now; at the next bind the row gets back the
     * background saved in its tag.
     */
    public void setBackground(Drawable drawable) {
        this.background = drawable;
        if (this.rowView != null && drawable != null) {
            this.rowView.setBackground(drawable);
        }
    }

    /**
     * dismiss() triggers the dismiss listener set in showDialog, so onDismiss still runs its
     * cleanup and reports the close.
     */
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        helper.onViewAttached(view);
        // The list may bind a view another row created; the background goes to the view bound.
        rowView = view;
        if (background != null && rowView != null) {
            rowView.setBackground(background);
        } else {
            view.setBackground((Drawable) view.getTag());
        }
    }

    /**
     * Returns null when no dialog layout is set, which makes showDialog fall back to the message
     * text. The view is inflated without a parent because the builder attaches it.
     */
    protected View onCreateDialogView() {
        if (this.getDialogLayoutResource() == 0) {
            return null;
        } else {
            LayoutInflater inflater = LayoutInflater.from(builder.getContext());
            return inflater.inflate(this.getDialogLayoutResource(), null);
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        rowView = super.onCreateView(parent);
        // The layout's own background, given back when a row without a card binds this view.
        rowView.setTag(rowView.getBackground());
        helper.observeLineCount(rowView);
        helper.applyPadding(rowView);
        return rowView;
    }

    /**
     * For example, tapping OK stores BUTTON_POSITIVE and gives onDialogClosed(true). Back or an
     * outside touch leaves the BUTTON_NEGATIVE set in showDialog and gives false.
     */
    public void onDismiss(DialogInterface dialog) {
        this.unregisterActivityDestroyListener(this.getPreferenceManager());
        this.dialog = null;
        this.onDialogClosed(this.result == DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Only an exact MessageDialogSavedState is unwrapped; anything else, null included, goes
     * straight to the superclass. The superclass state is restored before the dialog is shown
     * again.
     */
    protected void onRestoreInstanceState(Parcelable state) {
        if (state != null && state.getClass().equals(MessageDialogPreference.MessageDialogSavedState.class)) {
            MessageDialogPreference.MessageDialogSavedState savedState = (MessageDialogPreference.MessageDialogSavedState)state;
            super.onRestoreInstanceState(savedState.getSuperState());
            if (savedState.dialogShowing) {
                this.showDialog(savedState.dialogState);
            }

        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Wraps the state only while a dialog is showing; otherwise the plain superclass state is
     * returned and a restore shows nothing.
     */
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        if (this.dialog != null && this.dialog.isShowing()) {
            MessageDialogPreference.MessageDialogSavedState ret = new MessageDialogPreference.MessageDialogSavedState(superState);
            ret.dialogShowing = true;
            ret.dialogState = this.dialog.onSaveInstanceState();
            return ret;
        } else {
            return superState;
        }
    }

    /**
     * state is the dialog's saved bundle when reshowing after a restore, and null when the dialog
     * opens fresh.
     */
    protected void showDialog(Bundle state) {
        Context context = this.getContext();
        // Reset on every show so that a positive click from an earlier dialog does not carry over
        // into this one.
        this.result = DialogInterface.BUTTON_NEGATIVE;
        builder = (new MessageDialog.Builder(context))
                .setTitle(this.getDialogTitle())
                .setIcon(this.getDialogIcon())
                .setPositiveButton(this.getPositiveButtonText(), this)
                .setNegativeButton(this.getNegativeButtonText(), this)
                .setNeutralButton(this.neutralText, this);

        // A custom layout takes the place of the message; the message is used only when there is
        // no layout.
        View contentView = this.onCreateDialogView();
        if (contentView != null) {
            this.onBindDialogView(contentView);
            builder.setView(contentView);
        } else {
            builder.setMessage(this.getDialogMessage());
        }

        this.onConfigureDialog(builder);
        PreferenceManager preferenceManager = this.getPreferenceManager();
        // Registered before the dialog is shown and unregistered in onDismiss, so the registration
        // lasts exactly as long as a dialog is open.
        this.registerActivityDestroyListener(preferenceManager);
        MessageDialog dialog = builder.create();
        this.dialog = dialog;
        // The saved bundle is applied before show(), so the dialog reappears with its earlier
        // contents.
        if (state != null) {
            dialog.onRestoreInstanceState(state);
        }

        if (this.shouldAdjustSoftInput()) {
            this.adjustSoftInput(dialog);
        }

        // The preference is the dismiss listener, which is how onDismiss gets called.
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    private CharSequence neutralText;

    /**
     * Records the button only; the dialog closes itself, and onDismiss reads the stored value.
     */
    public void onClick(DialogInterface dialog, int which) {
        this.result = which;
    }

    /**
     * Written after the superclass state as an int flag (1 while showing) followed by the dialog's
     * bundle; the Parcel constructor reads them back in the same order.
     */
    private static class MessageDialogSavedState extends BaseSavedState {
        boolean dialogShowing;
        Bundle dialogState;

        public MessageDialogSavedState(Parcelable superState) {
            super(superState);
        }

        public MessageDialogSavedState(Parcel source) {
            super(source);
            this.dialogShowing = source.readInt() == 1;
            this.dialogState = source.readBundle();
        }

        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.dialogShowing ? 1 : 0);
            dest.writeBundle(this.dialogState);
        }

        public static final Creator<MessageDialogPreference.MessageDialogSavedState> CREATOR = new Creator<MessageDialogPreference.MessageDialogSavedState>() {
            public MessageDialogPreference.MessageDialogSavedState createFromParcel(Parcel in) {
                return new MessageDialogPreference.MessageDialogSavedState(in);
            }

            public MessageDialogPreference.MessageDialogSavedState[] newArray(int size) {
                return new MessageDialogPreference.MessageDialogSavedState[size];
            }
        };
    }
}
