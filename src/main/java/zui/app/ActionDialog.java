/*
 * Places the dialog along the bottom edge at full width with its height fitted to the content,
 * while a MenuAlertController builds the layout and item lists. The Builder collects settings into
 * the controller's MenuParams under a themed context. create builds the dialog and applies those
 * settings to its controller, and onStop asks the controller to dismiss its menu.
 */
package zui.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.dialog.MenuAlertController;
import app.res.AttrRes;
import app.res.StyleRes;

/**
 * A dialog along the bottom of the screen that lists a menu's items or plain items, under an
 * optional message and above its buttons, or holds a view of the caller's.
 */
public class ActionDialog extends BaseDialog {

    public interface MenuAdapter {
        /**
         * Called when an item in the menu is selected.
         * @param item The selected item
         */
        void onActionDialogItemSelected(MenuItem item);

        /**
         * Called to fill the menu of the action dialog.
         * @param menu The menu in which you place your items.
         * @param v The view the menu belongs to.
         */
        void onCreateActionDialog(Menu menu, View v);
    }

    protected ActionDialog(Context context) {
        this(context, 0);
    }

    protected ActionDialog(Context context, int theme) {
        this(context, theme, true, false);
    }

    /**
     * @param createContextThemeWrapper passed on to BaseDialog, which resolves the theme only
     *        when it is true
     * @param showTitle picks the controller's layout with a title
     */
    ActionDialog(Context context, int theme, boolean createContextThemeWrapper, boolean showTitle) {
        super(context, theme, AttrRes.dialogTheme, StyleRes.baseDialog, createContextThemeWrapper);
        // Built after super, so getContext and getWindow return the dialog's own context and
        // window. It is stored in the inherited mController, which onStop and Builder.create cast
        // back to MenuAlertController.
        mController = new MenuAlertController(getContext(), this, getWindow(), showTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate: bottom gravity, full width, and a height that fits the
        // content.
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onStop() {
        ((MenuAlertController) mController).dismissMenu();
        super.onStop();
    }

    public static class Builder {
        /**
         * Holds every setting until create; the setters only store values here.
         */
        private final MenuAlertController.MenuParams P;
        private final int mTheme;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            // Resolved once, so the params' context and the dialog built in create share the same
            // theme.
            mTheme = resolveDialogTheme(context, themeResId, AttrRes.dialogTheme, StyleRes.baseDialog);
            P = new MenuAlertController.MenuParams(new ContextThemeWrapper(context, mTheme));
        }

        /**
         * Lists the items the adapter puts in the menu; a tap on one goes back to the adapter.
         *
         * @param v the view the menu belongs to, handed to the adapter
         */
        public Builder setMenuAdapter(MenuAdapter adapter, View v) {
            P.menuAdapter = adapter;
            // This view goes into customView for the adapter, kept apart from the view that
            // setView stores.
            P.customView = v;
            return this;
        }

        /**
         * Lists plain items; a tap calls the listener with the item's position and closes the
         * dialog.
         */
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            P.items = items;
            P.onClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            // The text is read now, through the themed params context, and stored as a
            // CharSequence.
            P.negativeButtonText = P.context.getText(textId);
            P.negativeButtonListener = listener;
            return this;
        }

        public Builder setView(View view) {
            P.view = view;
            return this;
        }

        public ActionDialog create() {
            ActionDialog dialog = new ActionDialog(P.context, mTheme, true, false);
            // Applied after the dialog exists, because the controller is created in the dialog's
            // constructor. Each call to create builds a fresh dialog from the same params.
            P.apply((MenuAlertController) dialog.mController);
            return dialog;
        }
    }
}
