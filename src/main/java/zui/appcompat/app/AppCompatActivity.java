/*
 * Base activity that picks a landscape or portrait theme before creation and, when the theme
 * supplies no action bar, installs its own layout with a toolbar and a content frame. The
 * setContentView overrides then place caller content inside that frame, so the toolbar stays.
 * While views are inflated it looks for a plain list with the platform list id and, once found,
 * forwards key events to the selected item when that item is a BackgroundPreference or
 * PasswordPreference.
 */
package zui.appcompat.app;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StyleRes;

import preference.BackgroundPreference;
import preference.PasswordPreference;

import zui.appcompat.widget.ZuiAppcompatToolbar;
import zui.widget.ListViewX;

public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * True only in landscape outside multi-window mode; gates setActionBarHorizontalPaddings.
     */
    private boolean mIsHorizontal;

    private FrameLayout mContent;
    private ZuiAppcompatToolbar mToolbar;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, because views and the action bar are
        // created from it.
        mIsHorizontal = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && !isInMultiWindowMode();
        if (mIsHorizontal) {
            setTheme(StyleRes.appcompat_activity_horizontal);
        } else {
            setTheme(StyleRes.appcompat_activity);
        }
        super.onCreate(savedInstanceState);

        // A null action bar here means the chosen theme has none, so the toolbar layout is
        // installed; otherwise mContent and mToolbar stay null and the setContentView overrides
        // fall back to super.
        if (getSupportActionBar() == null) {
            super.setContentView(LayoutRes.appcompat_activity);
            mContent = (FrameLayout) findViewById(IdRes.content);
            mToolbar = (ZuiAppcompatToolbar) findViewById(IdRes.toolbar);
            setSupportActionBar(mToolbar);
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = super.onCreateView(name, context, attrs);
        // Called for every inflated view, but ensureListView returns at once after the first
        // successful find.
        ensureListView();
        return view;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The forwarding below does not change the returned result, which is super's answer alone.
        boolean result = super.dispatchKeyEvent(event);
        // Forward key events to the selected list item.
        if (mListView != null) {
            Object object = mListView.getSelectedItem();
            if (object instanceof BackgroundPreference) {
                ((BackgroundPreference) object).handleKeyEvent(event);
            } else if (object instanceof PasswordPreference) {
                ((PasswordPreference) object).onKeyEvent(event);
            }
        }
        return result;
    }

    @Override
    protected void onResume() {
        // Recomputed on each resume, but only this flag changes; the theme chosen in onCreate is
        // kept.
        mIsHorizontal = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && !isInMultiWindowMode();
        super.onResume();
    }

    /**
     * Only positive values replace padding, so (24, 0) sets the left padding to 24 and keeps the
     * right one. No change is made in portrait or when mToolbar is null.
     */
    public void setActionBarHorizontalPaddings(final int leftPadding, final int rightPadding) {
        if (mIsHorizontal) {
            if (mToolbar != null && (leftPadding > 0 || rightPadding > 0)) {
                mToolbar.setPadding((leftPadding > 0) ? leftPadding : mToolbar.getPaddingLeft(),
                        mToolbar.getPaddingTop(),
                        (rightPadding > 0) ? rightPadding : mToolbar.getPaddingRight(),
                        mToolbar.getPaddingBottom());
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Replaces only the frame's children, so the toolbar from the activity layout stays in
        // place.
        if (mContent != null) {
            mContent.removeAllViews();
            LayoutInflater.from(this).inflate(layoutResID, mContent);
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {
        if (mContent != null) {
            mContent.removeAllViews();
            mContent.addView(view);
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (mContent != null) {
            mContent.removeAllViews();
            mContent.addView(view, params);
        } else {
            super.setContentView(view, params);
        }
    }

    /**
     * Null when the theme provided its own action bar.
     */
    public ZuiAppcompatToolbar getZuiToolbar() {
        return mToolbar;
    }

    private void ensureListView() {
        if (mListView != null) {
            return;
        }
        View root = getWindow().getDecorView();
        if (root != null) {
            // ListViewX instances are excluded, so only a plain ListView with the platform list id
            // is remembered.
            View content = root.findViewById(android.R.id.list);
            if (content instanceof ListView && !(content instanceof ListViewX)) {
                mListView = (ListView) content;
            }
        }
    }
}
