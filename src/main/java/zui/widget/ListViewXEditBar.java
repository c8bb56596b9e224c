/*
 * Shows a list's edit-mode bar in a PopupWindow sized to the full display width and the theme's
 * action bar height, placed over the bound ListViewX. The constructor inflates the layout, wires a
 * cancel button that closes the list's edit screen and a select-all button that toggles selection,
 * then sizes the popup. The list calls updateTitle with its selected count, which sets the title
 * text and decides, through mAllSelected, whether the right button reads select all or unselect
 * all. Call show or show(x, y) to display the bar and close to dismiss it.
 */
package zui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.res.ColorRes;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.IdRes;
import res.StringRes;

public class ListViewXEditBar {
    private static final boolean DEBUG = false;
    private static final String TAG = "ListViewXEditBar";

    private PopupWindow mPopWin = null;
    private View mContainerView;
    private TextView mTitle;
    private ImageView mCancel;
    private TextView mSelectAll;
    private View mDivider;

    /**
     * True means every selectable row is selected, so the button offers unselect all; the
     * constructor's updateTitle(0) recomputes it at once.
     */
    private boolean mAllSelected = true;
    private Context mContext;
    private ListViewX mListView;
    private final String SELECT_ALL;
    private final String UNSELECT_ALL;

    private int mTitlebarHeight;
    private boolean mIsHorizon;
    private int[] mOffset = {0, 0};

    public ListViewXEditBar(ListView listView, int layout) {
        mListView = (ListViewX)listView;
        mContext = mListView.getContext();
        SELECT_ALL = mContext.getResources().getString(StringRes.action_mode_select_all);
        UNSELECT_ALL = mContext.getResources().getString(StringRes.action_mode_unselect_all);
        View v = LayoutInflater.from(mContext).inflate(layout, mListView, false);

        mContainerView = v.findViewById(IdRes.action_mode_bar);
        mCancel = v.findViewById(IdRes.action_mode_cancel);
        // The listener is attached only after this, so a custom colour from the list is applied
        // before the first click.
        setLeftTextColor(mListView.getCustomizedLeftTextColor());

        mSelectAll = v.findViewById(IdRes.action_mode_select_all);
        // mSelectAll must be found before updateTitle, because updateTitle ends in
        // updateSelectAllText, which writes to it.
        setRightTextColor(mListView.getCustomizedRightTextColor());
        mTitle = v.findViewById(IdRes.action_mode_title);
        updateTitle(0);

        mDivider = v.findViewById(IdRes.action_mode_divider);

        int left_padding = mListView.getExtraTitlePaddingStartInEditMode();
        int right_padding = mListView.getExtraTitlePaddingEndInEditMode();
        // Only a positive extra padding replaces the layout's own; for example start 24 and end 0
        // keeps the layout's end padding and sets start to 24.
        if (left_padding > 0 || right_padding > 0) {
            mContainerView.setPadding(left_padding > 0 ? left_padding : mContainerView.getPaddingStart(), mContainerView.getPaddingTop(),
                    right_padding > 0 ? right_padding : mContainerView.getPaddingEnd(), mContainerView.getPaddingBottom());
        }

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.closeEditScreen();
            }
        });

        mSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectAll();
            }
        });

        mIsHorizon = mListView.isHorizonTheme();

        // get action bar height
        TypedValue typedValue = new TypedValue();
        mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
        // The attribute is resolved with its dimension unit and converted to pixels, then
        // truncated to int; this becomes the popup height.
        mTitlebarHeight = (int) typedValue.getDimension(mContext.getResources().getDisplayMetrics());

        mPopWin = new PopupWindow(v);
        screenLayout();
    }

    /**
     * Re-reads the display width on each call, so a change in width since construction is picked
     * up before showing.
     */
    private void screenLayout() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
        mPopWin.setWidth(outMetrics.widthPixels);;
        mPopWin.setHeight(mTitlebarHeight);
        if (mIsHorizon && mTitle != null) {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(DimenRes.abc_text_size_list_item_primary_material));
        }
    }

    private void updateSelectAllText() {
        if (mAllSelected) {//current is select all
            mSelectAll.setText(UNSELECT_ALL);
        } else {
            mSelectAll.setText(SELECT_ALL);
        }
    }

    /**
     * Resizes an already shown popup to the current display width and the stored bar height
     * without moving it.
     */
    public void refresh() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
        mPopWin.update(outMetrics.widthPixels, mTitlebarHeight);
    }

    /**
     * The text and icon colours come from fixed resources and not from the color argument; only
     * the container background uses it.
     */
    public void setEditBarBackground(int color) {
        if (mContainerView != null) {
            if(mTitle != null) {
                mTitle.setTextColor(mContext.getResources().getColor(ColorRes.zui_editbar_title_text_color));
            }
            if (mSelectAll != null) {
                mSelectAll.setTextColor(mContext.getResources().getColorStateList(ColorRes.zui_editbar_selected_all_text_color));
            }
            if(mCancel != null) {
                mCancel.setImageDrawable(mContext.getResources().getDrawable(DrawableRes.zui_editbar_cancel_icon));
            }
            mContainerView.setBackgroundColor(color);
        }
    }
    public void setLeftButtonEnabled(boolean enabled) {
        if( mCancel != null) {
            mCancel.setEnabled(enabled);
        }
    }

    public void setRightButtonEnabled(boolean enabled) {
        if( mSelectAll != null) {
            mSelectAll.setEnabled(enabled);
        }
    }
    public void setLeftTextColor(ColorStateList color) {
    }
    public void setRightTextColor(ColorStateList stateList) {
        if(stateList != null && mSelectAll != null) {
            mSelectAll.setTextColor(stateList);
        }
    }
    /**
     * Places the bar so that its bottom meets the list's top edge in the window; for a list top at
     * y 300 and a 168px bar, the popup goes to y 132.
     */
    public void show() {
        mListView.getLocationInWindow(mOffset);
        screenLayout();
        mPopWin.showAtLocation(mListView, Gravity.TOP, 0, mOffset[1] - mTitlebarHeight);
    }

    public void show(int x, int y) {
        screenLayout();
        mPopWin.showAtLocation(mListView, Gravity.TOP, x, y);
    }
    public void showDivider(boolean show) {
        if(mDivider != null) {
            mDivider.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
    public void close() {
        mPopWin.dismiss();
    }

    public View getView() {
        return mContainerView;
    }

    /**
     * A non-null custom title from the list wins; otherwise selected above 1 gives the counted
     * string, exactly 1 the single form, and 0 or less the prompt.
     */
    public void updateTitle(int selected) {
        String title = mListView.getEditModeCustomizedTitle(selected);
        if (title == null) {
            if (selected > 1) {
                title = mContext.getResources().getString(StringRes.zui_listviewx_edit_screen_selected, selected);
            } else if(selected > 0){
                title = mContext.getResources().getString(StringRes.zui_listviewx_edit_screen_selected_one);
            } else {
                title = mContext.getResources().getString(StringRes.zui_listviewx_edit_screen_select_items);
            }
        }
        mTitle.setText(title);
        // Headers and footers are excluded from the count; with 5 rows, 1 header and 5 selected,
        // all are selected and the button offers unselect all.
        if(selected != mListView.getCount() - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount()) {//not all selected
            mAllSelected = false;
        } else {
            mAllSelected = true;
        }
        updateSelectAllText();
    }

    private void onSelectAll() {
        // Passes the opposite of the current state, so one button both selects and clears all.
        mListView.selectAllListItem(!mAllSelected);
    }
}
