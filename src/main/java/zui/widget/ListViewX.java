/*
 * Adds a selection mode to ListView, driven by a ListViewXEditBar. mInEditScreen tracks whether
 * that mode is on. It gates the count refresh after item clicks and makes closeEditScreen a no-op
 * when already closed. The bar is created lazily and reused. selectAllListItem and
 * performItemClick both end by pushing getCheckedItemCount to the bar, so its title follows every
 * change in the checks.
 */
package zui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import app.res.LayoutRes;

/**
 * A ListView with an edit screen: openEditScreen turns on multiple choice and shows a
 * ListViewXEditBar above the list. Taps then select rows, the bar counts them, its right button
 * selects or unselects all, and its cancel icon calls closeEditScreen.
 */
public class ListViewX extends ListView {
    /**
     * Created on the first openEditScreen and kept afterwards. selectAllListItem uses it directly,
     * so it needs openEditScreen to have run once.
     */
    private ListViewXEditBar mEditBar;
    private boolean mInEditScreen;

    public ListViewX(Context context) {
        super(context);
    }

    public ListViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void openEditScreen() {
        if (mEditBar == null) {
            mEditBar = new ListViewXEditBar(this, LayoutRes.zui_listviewx_edit_bar);
        }
        mInEditScreen = true;
        setChoiceMode(CHOICE_MODE_MULTIPLE);
        // After an earlier closeEditScreen cleared the choices, this shows 0.
        mEditBar.updateTitle(getCheckedItemCount());
        mEditBar.show();
    }

    public void closeEditScreen() {
        if (!mInEditScreen) {
            return;
        }
        mInEditScreen = false;
        clearChoices();
        // Laid out while the choice mode still pushes the cleared states to the rows shown.
        layoutChildren();
        setChoiceMode(CHOICE_MODE_NONE);
        mEditBar.close();
    }

    /**
     * Header and footer rows are left alone, so "all" matches the count the edit bar compares with.
     */
    public void selectAllListItem(boolean select) {
        // Example: 2 headers, 10 items and 1 footer give getCount 13, so i runs from 2 to 11 and
        // exactly the 10 items change.
        for (int i = getHeaderViewsCount(); i < getCount() - getFooterViewsCount(); i++) {
            setItemChecked(i, select);
        }
        mEditBar.updateTitle(getCheckedItemCount());
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // In multiple choice mode super toggles the row's check first, so the count read below
        // already includes this tap.
        boolean handled = super.performItemClick(view, position, id);
        if (mInEditScreen) {
            mEditBar.updateTitle(getCheckedItemCount());
        }
        return handled;
    }

    public boolean isHorizonTheme() {
        // True only in landscape orientation.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The list keeps the edit bar's own colours, paddings and count titles.
     */
    public ColorStateList getCustomizedLeftTextColor() {
        return null;
    }

    public ColorStateList getCustomizedRightTextColor() {
        return null;
    }

    public int getExtraTitlePaddingStartInEditMode() {
        return 0;
    }

    public int getExtraTitlePaddingEndInEditMode() {
        return 0;
    }

    public String getEditModeCustomizedTitle(int selected) {
        return null;
    }
}
