package zui.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.dialog.AlertController;
import app.res.AttrRes;
import app.res.StyleRes;

/**
 * A dialog is a small window that prompts the user to make a decision or enter additional
 * information. A dialog does not fill the screen and is normally used for modal events that
 * require users to take an action before they can proceed.
 */
class BaseDialog extends Dialog {
    private static final String TAG = BaseDialog.class.getSimpleName();
    private static final boolean DEBUG = false;
    protected AlertController mController;
    protected Window mWindow = getWindow();
    protected WindowManager mWindowManager;

    private Context mOriginContext;

    protected BaseDialog(Context context) {
        this(context, 0);
    }

    protected BaseDialog(Context context, int theme) {
        this(context, theme, AttrRes.dialogTheme, StyleRes.baseDialog, true);
    }

    BaseDialog(Context context, int theme, int themeAttr, int defaultThemeRes,
            boolean createContextThemeWrapper) {
        // A theme id of 0 lets the platform Dialog fall back to the context's default dialog
        // theme, so the resolution below is skipped when no theme wrapper is asked for.
        super(context, createContextThemeWrapper
                ? resolveDialogTheme(context, theme, themeAttr, defaultThemeRes) : 0);

        // The controller is built after super() so that getContext() already returns the themed
        // context.
        mController = new AlertController(getContext(), this, getWindow());
        mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    }

    static int resolveDialogTheme(Context context, int resid, int attr, int defaultResid) {
        // Values below this are not resource ids, and 0 is among them. They resolve through the
        // theme attribute, then fall back to defaultResid if the attribute is unset. For example,
        // resid 0 with no attribute gives defaultResid.
        if (resid >= 0x01000000) { // start of real resource IDs.
            return resid;
        } else {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(attr, outValue, true);
            int p = outValue.resourceId;
            if (p == 0) {
                p = defaultResid;
            }
            return p;
        }
    }

    /**
     * With no parent context this is always false. An Activity parent decides by its
     * configuration, and multi-window mode never counts as landscape. Any other context decides by
     * the given rotation being 90 or 270.
     */
    public boolean isInLandscape(int defaultRotation) {
        if (getParentContext() != null) {
            if (getParentContext() instanceof Activity) {
                Activity activity = (Activity) getParentContext();
                return activity.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE && !activity.isInMultiWindowMode();
            } else {
                return defaultRotation == Surface.ROTATION_90 ||
                        defaultRotation == Surface.ROTATION_270;
            }
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mController.onContentReady();
        mController.setupViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller sees keys first; only keys it leaves unhandled reach the default Dialog
        // handling.
        return mController.handleKeyDown(keyCode, event)
                || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mController.handleKeyUp(keyCode, event)
                || super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onStop() {
        // The platform stop runs before the controller is told.
        super.onStop();
        mController.onStopped();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The window is capped to the controller's popup height only while focused and only when
        // the decor is taller. A height of 0 or less means no cap. For example, popup 600 with
        // decor 800 sets the height to 600.
        int maxHeight = mController.getPopupHeight();
        if (hasFocus & maxHeight > 0) {
            View view = mWindow.getDecorView();
            if (view != null && view.getHeight() > maxHeight) {
                WindowManager.LayoutParams attrs = mWindow.getAttributes();
                attrs.height = maxHeight;
                mWindow.setAttributes(attrs);
            }
        }
    }

    public void setButton(int whichButton, CharSequence text, Message msg) {
        mController.setButton(whichButton, text, null, msg);
    }

    public void setButton(int whichButton, CharSequence text, OnClickListener listener) {
        mController.setButton(whichButton, text, listener, null);
    }

    public void setButtonsVerticalAligned(boolean b) {
        mController.setButtonsVerticalAligned(b);
    }

    public void setCancelableOnOrientation(boolean cancelable) {
        mController.setCancelableOnOrientation(cancelable);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The title goes to both the window and the controller's own title view.
        mController.setTitle(title);
    }

    /**
     * @see AlertController#setMessage(CharSequence)
     */
    public void setMessage(CharSequence message) {
        mController.setMessage(message);
    }

    public Context getParentContext() {
        return mOriginContext;
    }

    public void setParentContext(Context context) {
        this.mOriginContext = context;
    }

    @Override
    public void show() {
        super.show();
        // onShown runs after the window is actually shown.
        mController.onShown();
    }

    public void setView(View view) {
        mController.setView(view);
    }

    /**
     * Returns the {@link Button} for a particular button type.
     *
     * @param whichButton The identifier for the button you want,
     *                    such as {@link DialogInterface#BUTTON_POSITIVE}
     * @return The button widget.
     */
    public Button getButton(int whichButton) {
        return mController.getButton(whichButton);
    }

    /**
     * Returns the {@link TextView} from the dialog for a title.
     *
     * @return The title view.
     */
    public TextView getTitleView() {
        return mController.getTitleView();
    }

    /**
     * Returns the list view used by the dialog to show items.
     *
     * @return The list view.
     */
    public ListView getListView() {
        return mController.getListView();
    }
}
