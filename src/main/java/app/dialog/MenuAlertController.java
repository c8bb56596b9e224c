/*
 * Shows an alert dialog whose list is filled from an ActionMenu, with layouts, icon size, menu
 * width and paddings read from the dialog theme. The constructor reads the theme and creates the
 * menu list adapter. MenuParams.apply then either builds the menu through the MenuAdapter
 * callback, or wraps plain items in an ArrayAdapter, before handing off to the base params. Taps
 * on menu rows come back to onClick, which either shows the dialog again or reports the chosen
 * MenuItem to the adapter. The static widths and paddings are shared by every instance, and each
 * construction overwrites them.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.res.AttrRes;
import app.res.DimenRes;
import app.res.IdRes;
import app.res.IntegerRes;
import app.res.LayoutRes;
import app.res.StyleRes;
import app.res.StyleableIds;

import com.syteza.internal.menu.ActionMenu;

import zui.app.ActionDialog;
import zui.widget.ZuiMenuListAdapter;

public class MenuAlertController extends AlertController implements DialogInterface.OnClickListener{
    /**
     * Static, so every instance returns the values set by the most recently constructed
     * controller.
     */
    private static int itemPaddingStart;
    private static int itemPaddingEnd;
    private ZuiMenuListAdapter menuListAdapter;
    private int paddingEnd;
    private int paddingStart;
    private int paddingTop;
    private int iconSize;
    private int itemStyleRes;
    /**
     * Set to true when MenuParams uses plain items. When a title is present, setupMessageView then
     * makes customPanel visible.
     */
    public boolean hasCustomView;
    protected int itemLayoutRes;
    protected int itemTextLayoutRes;
    private ActionDialog.MenuAdapter actionMenuAdapter;
    /**
     * Copied from MenuParams. When the title is non-empty, true applies the text style to the
     * title and false caps its line count instead.
     */
    public boolean messageCollapsed;
    /**
     * Stays 0 unless setListPaddingEnabled(true) copies paddingTop into it.
     */
    private int listPaddingTop;

    private ActionMenu menu;
    private static int menuWidth;

    /**
     * Passing false leaves any earlier value in place, so padding that was enabled once stays
     * enabled.
     */
    public void setListPaddingEnabled(boolean b) {
        if (b) {
            this.listPaddingTop = this.paddingTop;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Acts only after MenuParams.apply has built a menu, because only that path installs this
        // controller as the click listener.
        if (this.actionMenuAdapter != null && this.menu != null) {
            // Positions at or beyond the rows shown (a submenu's rows included) are ignored.
            if (which < this.menuListAdapter.getCount()) {
                // A true result shows the dialog again after 10 ms instead of reporting an item.
                if (this.menuListAdapter.onItemSelected(which)) {
                    this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((ActionDialog) MenuAlertController.this.dialog).show();
                        }
                    }, 10);
                } else {
                    // Maps the row position to its menu id and passes the matching MenuItem to the
                    // adapter.
                    this.actionMenuAdapter.onActionDialogItemSelected(this.menu.findItem(this.menuListAdapter.getMenuId(which)));
                }
            }
        }
    }

    public MenuAlertController(Context context, DialogInterface di, Window window,
                               boolean showTitle) {
        super(context, di, window);
        // The typed array is read from the dialogTheme attribute and must stay open until every
        // read below is done; it is recycled afterwards.
        TypedArray a = context.obtainStyledAttributes(null, StyleableIds.actionDialog, AttrRes.dialogTheme, 0);
        // Only the layout choice depends on showTitle; the field itself is forced to false further
        // down.
        if(showTitle){
            this.dialogLayoutRes = a.getResourceId(StyleableIds.styleableAltLayout,
                    LayoutRes.alertLayoutAlt);
        }else{
            this.dialogLayoutRes = a.getResourceId(StyleableIds.styleableLayout,
                    LayoutRes.alertLayout);
        }
        this.listItemLayout = a.getResourceId(
                StyleableIds.styleableListLayout,
                LayoutRes.listItemLayout);
        this.backgroundDrawable = a.getDrawable(StyleableIds.styleableBackground);
        // Falls back to 1080 px when the theme leaves the attribute unset.
        this.iconSize = a.getDimensionPixelSize(StyleableIds.styleableIconSize, 1080);
        this.itemStyleRes = a.getResourceId(StyleableIds.styleableItemStyle,
                StyleRes.defaultMenuStyle);
        menuWidth = a.getDimensionPixelSize(StyleableIds.styleableMenuWidth, context.getResources().getDimensionPixelSize(DimenRes.menuWidthDefault));
        this.paddingTop = context.getResources().getDimensionPixelSize(DimenRes.menuPaddingTop);
        this.paddingEnd = context.getResources().getDimensionPixelSize(DimenRes.menuPaddingEnd);
        this.paddingStart = context.getResources().getDimensionPixelSize(DimenRes.menuPaddingStart);
        this.itemLayoutRes = LayoutRes.menuItemLayout;
        this.itemTextLayoutRes = LayoutRes.menuTextLayout;
        // Created here so that MenuParams.apply can call initMenu on it and use it as the list
        // adapter.
        this.menuListAdapter = new ZuiMenuListAdapter(context, this.listItemLayout);
        a.recycle();
        this.showTitle = false;
        itemPaddingStart = context.getResources().getDimensionPixelSize(DimenRes.itemPaddingStart);
        itemPaddingEnd = context.getResources().getDimensionPixelSize(DimenRes.itemPaddingEnd);
    }

    @Override
    public void setupContentView() {
        super.setupContentView();
        // Both containers are looked up unconditionally, so the layout must contain them.
        ViewGroup contentContainer = (ViewGroup) rootView.findViewById(IdRes.contentContainer);

        ViewGroup scrollContent = (ViewGroup) contentContainer.findViewById(IdRes.messageScroll);

        View scrollContentEmpty = scrollContent.findViewById(android.R.id.empty);
        // With a non-empty message, the method returns early. With no title, a minimum height is
        // set; with a title, the empty placeholder is shown.
        if (this.message != null && this.message.length() > 0) {
            this.messageView.setText(this.message);
            updateMessageView(this.messageView, this.message, this.messageStyle);
            this.messageView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(this.title)) {
                this.messageView.setMinHeight(context.getResources().getDimensionPixelSize(DimenRes.messagePaddingMin));
            } else {
                scrollContentEmpty.setVisibility(View.VISIBLE);
            }
            applyTextStyle(this.messageView);
            return;
        }
        // A null or empty message hides the view and removes it from its container.
        this.messageView.setVisibility(View.GONE);
        contentContainer.removeView(this.messageView);
    }

    @Override
    protected void setupMessageView(ViewGroup viewContainer) {
        super.setupMessageView(viewContainer);
        // Runs only when there is both a title text and a title view.
        if (!TextUtils.isEmpty(this.title) && this.titleView != null) {
            if (this.messageCollapsed) {
                applyTextStyle(this.titleView);
            } else {
                this.titleView.setMaxLines(context.getResources().getInteger(IntegerRes.messageMaxLines));
            }
            if (this.hasCustomView && this.customPanel != null) {
                this.customPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    public void dismissMenu() {
        // Does nothing unless the menu path ran in apply, since only then is a menu attached.
        if (this.actionMenuAdapter != null && this.menu != null && this.menuListAdapter != null) {
            this.menuListAdapter.onDismiss();
        }
    }

    public int getIconSize() {
        return this.iconSize;
    }

    public int getPaddingTop() {
        return this.paddingTop;
    }

    public int getPaddingEnd() {
        return this.paddingEnd;
    }
    public int getPaddingStart() {
        return this.paddingStart;
    }

    /**
     * Collects the menu-specific options. The constructor forces an inverse background.
     */
    public static class MenuParams extends AlertParams {
        public ActionDialog.MenuAdapter menuAdapter;
        public boolean listPaddingEnabled;
        public View customView;
        public CharSequence[] items;
        public MenuAlertController controller;
        public boolean messageCollapsed = false;

        public MenuParams(Context context) {
            super(context);
            this.forceInverseBackground = true;
        }

        /**
         * The steps run in order: the menu path, then the items path, then super.apply, which sees
         * whatever adapter and listener these steps set.
         */
        public void apply(MenuAlertController dialog) {
            dialog.messageCollapsed = this.messageCollapsed;
            dialog.actionMenuAdapter = this.menuAdapter;
            dialog.setListPaddingEnabled(this.listPaddingEnabled);
            // The menu path runs only when no list items or adapter were given. Because it sets an
            // adapter, the items branch below is then skipped, even if items are also present.
            if (this.listItems == null && this.adapter == null && this.menuAdapter != null) {
                dialog.menu = new ActionMenu(this.context);
                dialog.actionMenuAdapter.onCreateActionDialog(dialog.menu, this.customView);
                dialog.menuListAdapter.initMenu(dialog.menu);
                this.adapter = dialog.menuListAdapter;
                this.onClickListener = dialog;
            }
            // Plain items get their own inflated ListView and an ArrayAdapter, and they mark the
            // controller as having a custom view.
            if (this.items != null && this.adapter == null) {
                ListView listView = (ListView) this.inflater.inflate(dialog.itemLayoutRes, null);
                dialog.listView = listView;
                dialog.adapter = new ArrayAdapter<>(this.context, dialog.itemTextLayoutRes, android.R.id.text1, this.items);
                dialog.hasCustomView = true;
                this.controller = dialog;
                // No item listener is attached without an onClickListener. A tap reports the
                // position to the listener and then dismisses the dialog.
                if (this.onClickListener != null) {
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int which,
                                long id) {
                            MenuParams.this.onClickListener.onClick(MenuParams.this.controller.dialog, which);
                            MenuParams.this.controller.dialog.dismiss();
                        }
                    });
                }
            }
            super.apply(dialog);
        }
    }

    @Override
    public int getItemPaddingStart() {
        return itemPaddingStart;
    }

    @Override
    public int getItemPaddingEnd() {
        return itemPaddingEnd;
    }
}
