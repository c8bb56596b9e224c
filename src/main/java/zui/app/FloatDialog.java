package zui.app;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import app.dialog.FloatMenuPopup;
import app.res.AttrRes;
import app.res.StyleRes;

/**
 * A dialog is a small window that prompts the user to make a decision or enter additional
 * information. A dialog does not fill the screen and is normally used for modal events that
 * require users to take an action before they can proceed.
 */
public class FloatDialog extends BaseDialog {
    private final static  String TAG = FloatDialog.class.getSimpleName();

    public interface MenuAdapter {
        /**
         * Called when an item in the menu is selected.
         * @param item The selected item
         */
        void onFloatDialogItemSelected(MenuItem item);

        /**
         * Called to fill the menu of the float dialog.
         * @param menu The menu in which you place your items.
         * @param v The view the menu belongs to.
         */
        void onCreateFloatDialog(Menu menu, View v);
    }

    protected FloatDialog(Context context) {
        this(context, 0);
    }

    protected FloatDialog(Context context, int theme) {
        this(context, theme, true);
    }

    FloatDialog(Context context, int theme, boolean createContextThemeWrapper) {
        // super() creates an AlertController, which is replaced here; every FloatMenuPopup cast in
        // this class depends on this.
        super(context, theme, AttrRes.floatDialogTheme, StyleRes.floatDialog, createContextThemeWrapper);
        mController = new FloatMenuPopup(getContext(), this, getWindow());
        // Without a theme wrapper, the dialog keeps the context for isInLandscape; Builder.create()
        // sets it explicitly.
        if (!createContextThemeWrapper) {
            setParentContext(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The dim is removed only after the base onCreate has set up the controller.
        super.onCreate(savedInstanceState);
        ((FloatMenuPopup) mController).removeDim();
    }

    @Override
    protected void onStop() {
        ((FloatMenuPopup) mController).onDismissed();
        super.onStop();
    }

    /**
     * Landscape state and anchor are set before the window is shown, and the popup is placed after
     * it is shown.
     */
    public void showAtLocation(Rect anchorBounds) {
        ((FloatMenuPopup) mController).setLandscape(
                isInLandscape(mWindowManager.getDefaultDisplay().getRotation()));
        ((FloatMenuPopup) mController).setAnchor(anchorBounds);
        super.show();
        ((FloatMenuPopup) mController).showAt(anchorBounds);
    }

    public void showAtLocation(Rect anchorBounds, Point anchorOffset) {
        ((FloatMenuPopup) mController).setAnchorOffset(anchorOffset);
        showAtLocation(anchorBounds);
    }

    public void showAtLocation(View composition) {
        Rect anchorBounds = new Rect();
        // The return value is ignored, so the rect is used whether or not the view is visible.
        composition.getGlobalVisibleRect(anchorBounds);
        ((FloatMenuPopup) mController).setContentView(composition);
        showAtLocation(anchorBounds);
    }

    public void showAtLocation(View composition, boolean suppress) {
        ((FloatMenuPopup) mController).setSuppressed(suppress);
        showAtLocation(composition);
    }

    public void showAtLocation(View composition, Point anchorOffset, boolean suppress) {
        ((FloatMenuPopup) mController).setAnchorOffset(anchorOffset);
        showAtLocation(composition, suppress);
    }

    public void showAtLocation(View composition, int offsetX, int offsetY, boolean suppress) {
        ((FloatMenuPopup) mController).setOffset(offsetX, offsetY);
        showAtLocation(composition, suppress);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public static class Builder {
        private final FloatMenuPopup.Builder builder;
        private int mTheme;

        /**
         * Creates a builder with the default float dialog theme.
         *
         * @param context Current running component context.
         */
        public Builder(Context context) {
            // The theme is resolved here and again in the two-argument constructor, where a real
            // id passes through unchanged.
            this(context,
                    resolveDialogTheme(context, 0, AttrRes.floatDialogTheme, StyleRes.floatDialog));
        }

        /**
         * Creates a builder with the given theme.
         *
         * @param context Current running component context.
         * @param themeResId Defining theme for dialog, the theme from the context is used if this
         *                   is not a resource id.
         */
        public Builder(Context context, int themeResId) {
            mTheme = resolveDialogTheme(context, themeResId, AttrRes.floatDialogTheme,
                    StyleRes.floatDialog);
            builder = new FloatMenuPopup.Builder(new ContextThemeWrapper(context, mTheme));
            // The unwrapped context is kept so the dialog can later test it for an Activity in
            // isInLandscape.
            builder.parentContext = context;
        }

        /**
         * 创建FloatDialog.
         *
         * @return FloatDialog
         */
        public FloatDialog create() {
            // The dialog is always constructed with a theme wrapper so the theme is resolved; the
            // cancel behaviour is applied right after via setCancelable.
            FloatDialog dialog = new FloatDialog(builder.context, mTheme, true);
            builder.applyTo((FloatMenuPopup) dialog.mController);
            dialog.setCancelable(builder.cancelable);
            // Touching outside dismisses only a cancelable dialog.
            if (builder.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(builder.onCancelListener);
            dialog.setOnDismissListener(builder.onDismissListener);
            dialog.setParentContext(builder.parentContext);
            return dialog;
        }

        /**
         * 弹出列表菜单.
         *
         * @param adapter  ListAdapter
         * @param listener OnClickListener
         */
        public Builder setAdapter(final ListAdapter adapter,
                                  final DialogInterface.OnClickListener listener) {
            builder.adapter = adapter;
            builder.onClickListener = listener;
            return this;
        }

        /**
         * 设置游标.
         *
         * @param cursor The {@link Cursor} to be used for the list
         * @param listener The listener that will be called when an item is clicked
         * @param labelColumn The column name on the cursor containing the string to display
         *                    in the label.
         */
        public Builder setCursor(final Cursor cursor, final DialogInterface.OnClickListener listener,
                                 final String labelColumn) {
            builder.cursor = cursor;
            builder.labelColumn = labelColumn;
            builder.onClickListener = listener;
            return this;
        }

        /**
         * 批量添加列表项.
         *
         * @param items    text array resource id
         * @param listener OnClickListener
         */
        public Builder setItems(int items, final DialogInterface.OnClickListener listener) {
            // The resource id is read at once through the builder's context.
            builder.items = builder.context.getResources().getTextArray(items);
            builder.onClickListener = listener;
            return this;
        }

        public Builder setMenuAdapter(MenuAdapter adapter) {
            builder.menuAdapter = adapter;
            return this;
        }

        /**
         * Each call creates and shows a new dialog.
         */
        public FloatDialog showAtLocation(Rect anchor) {
            FloatDialog dialog = create();
            dialog.showAtLocation(anchor);
            return dialog;
        }

        public Builder setMenuAdapter(MenuAdapter adapter, View contentView) {
            builder.menuAdapter = adapter;
            builder.contentView = contentView;
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener l) {
            builder.items = items;
            builder.onClickListener = l;
            return this;
        }

        /**
         * 展示当前弹出框.
         *
         * @return FloatDialog
         */
        public FloatDialog showAtLocation(Rect anchor, Point anchorOffset) {
            builder.anchorOffset = anchorOffset;
            return showAtLocation(anchor);
        }

        public FloatDialog showAtLocation(View composition) {
            // The content view is set before create() so it is present when the builder state is
            // applied.
            builder.contentView = composition;
            FloatDialog dialog = create();
            Rect rect = new Rect();
            composition.getGlobalVisibleRect(rect);
            dialog.showAtLocation(rect);
            return dialog;
        }

        public FloatDialog showAtLocation(View composition, Point anchorOffset) {
            builder.anchorOffset = anchorOffset;
            return showAtLocation(composition);
        }

        public FloatDialog showAtLocation(View composition, boolean suppress) {
            builder.suppressed = suppress;
            return showAtLocation(composition);
        }

        /**
         * Sets whether the dialog is cancelable or not.
         */
        public Builder setCancelable(boolean cancelable) {
            builder.cancelable = cancelable;
            return this;
        }

        /**
         * Sets the gauss blur parameter.
         *
         * @param drawableRadius int
         * @return Builder
         */
        public Builder setGaussBlurParams(int drawableRadius) {
            builder.gaussBlurRadius = drawableRadius;
            return this;
        }

        /**
         * The background of the mask window.
         * @param drawable
         * @return Builder
         */
        public Builder setMaskWindowBackground(Drawable drawable) {
            builder.background = drawable;
            return this;
        }

        /**
         * By specifying a custom color integer, you can provide your own transparency overlay
         * on the background layer.
         * @param maskColor int
         * @return Builder
         */
        public Builder setMaskWindowColor(int maskColor) {
            builder.maskColor = maskColor;
            return this;
        }

        /**
         * @param height int
         * @return Builder
         */
        public Builder setMaxHeight(int height) {
            builder.maxHeight = height;
            return this;
        }

        /**
         * Sets the maximum width.
         *
         * @param width int
         */
        public Builder setMaxWidth(int width) {
            builder.maxWidth = width;
            return this;
        }

        /**
         * @param onCancelListener OnCancelListener
         * @return Builder
         */
        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            builder.onCancelListener = onCancelListener;
            return this;
        }

        /**
         * @param onDismissListener OnDismissListener
         * @return Builder
         */
        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            builder.onDismissListener = onDismissListener;
            return this;
        }

        /**
         * @param onItemSelectedListener OnItemSelectedListener.
         * @return Builder
         */
        public Builder setOnItemSelectedListener(
                AdapterView.OnItemSelectedListener onItemSelectedListener) {
            builder.onItemSelectedListener = onItemSelectedListener;
            return this;
        }

        public Builder setShowAsMenuPopup(boolean menuPopup) {
            builder.showAsMenuPopup = menuPopup;
            return this;
        }
    }
}
