/*
 * Presents a fragment activity as a centered modal window sized from the screen's shorter side,
 * with an optional toolbar above a content frame. onCreate picks the theme, computes the window
 * size, sets window flags and animations, inflates the modal layout and builds the toolbar.
 * onResume applies the computed size and centering, and a tap released outside that size finishes
 * the activity. Toolbar menu and navigation clicks feed back into onOptionsItemSelected and
 * finish.
 */
package zui.appcompat.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.Toolbar;

import androidx.fragment.app.FragmentActivity;

import app.res.DimenRes;
import app.res.IdRes;
import app.res.KeyboardAnimRes;
import app.res.LayoutRes;
import app.res.StyleRes;

import zui.util.SystemUtils;
import zui.widget.SimpleToolbar;

public class ModalFragmentActivity extends FragmentActivity implements View.OnClickListener,
        Toolbar.OnMenuItemClickListener {
    private static final String TAG = ModalFragmentActivity.class.getSimpleName();

    private static final boolean DEBUG = false;

    private DisplayMetrics mDm = new DisplayMetrics();

    private SimpleToolbar mToolbar;
    private FrameLayout mContent;

    private WindowManager mWindowManager;
    private int mWidth;
    private int mHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be applied before super.onCreate for it to take effect on the window.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && !isInMultiWindowMode()) {
            setTheme(StyleRes.modal_activity_horizontal);
        } else {
            setTheme(StyleRes.modal_activity);
        }

        super.onCreate(savedInstanceState);
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.getDefaultDisplay().getMetrics(mDm);

        final float widthRatio = SystemUtils.getResourceFloat(this, DimenRes.modal_width_ratio);
        final float aspectRatio = SystemUtils.getResourceFloat(this, DimenRes.modal_aspect_ratio);
        // Using the shorter side keeps the size stable across orientations: with a 1080 by 2340
        // screen, a width ratio of 0.8 and an aspect ratio of 0.75, width is 864 and height is
        // 1152.
        final int shorterSide = Math.min(mDm.widthPixels, mDm.heightPixels);
        mWidth = (int) (shorterSide * widthRatio);
        mHeight = (int) (mWidth / aspectRatio);

        // Must come before any content is set on the window, which is why it precedes the
        // setContentView call below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Replaces the default open transition with the keyboard enter and exit animations.
        overridePendingTransition(KeyboardAnimRes.transition_enter, KeyboardAnimRes.transition_exit);
        Window window = getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        // Added to the flags the window already has.
        params.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        window.setAttributes(params);
        window.setWindowAnimations(StyleRes.modal_window_animation);

        // Calls super directly, because this class's setContentView override would route into
        // mContent, which is still null here.
        super.setContentView(LayoutRes.modal_fragment_activity);
        mContent = (FrameLayout) findViewById(IdRes.content);
        mToolbar = (SimpleToolbar) findViewById(IdRes.toolbar);
        // Calls onCreateOptionsMenu while this onCreate is still running, so a subclass's own
        // fields set after super.onCreate are not yet set when its menu is built.
        updateToolbar();
    }

    @Override
    public void finish() {
        super.finish();
        // The transition override has to follow finish immediately to apply to the closing
        // animation.
        overridePendingTransition(KeyboardAnimRes.transition_enter, KeyboardAnimRes.transition_exit);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reapplies the size from onCreate on each resume; the size is not recomputed, so a new
        // screen size takes effect only when the activity is created again.
        adjustActivityWidthAndGravity();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // A tap released outside the window bounds closes the activity.
                if (x < 0 || x > mWidth || y < 0 || y > mHeight) {
                    finish();
                    return true;
                }
        }
        return super.onTouchEvent(event);
    }

    public int getActivityWidth() {
        return mWidth;
    }

    public int getActivityHeight() {
        return mHeight;
    }

    /**
     * Centers the window and forces its size to the values computed in onCreate.
     */
    private void adjustActivityWidthAndGravity() {
        Window window = getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.width = mWidth;
        params.height = mHeight;

        window.setAttributes(params);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return dispatchPopulateAccessibilityEvent(this, event);
    }

    /**
     * Public and static so any activity can report itself to accessibility as a dialog. It reports
     * full screen only when both window dimensions are MATCH_PARENT, which never holds after
     * adjustActivityWidthAndGravity, and always returns false.
     */
    public static boolean dispatchPopulateAccessibilityEvent(Activity activity,
            AccessibilityEvent event) {
        event.setClassName(Dialog.class.getName());
        event.setPackageName(activity.getPackageName());

        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        boolean isFullScreen = (params.width == WindowManager.LayoutParams.MATCH_PARENT)
                && (params.height == WindowManager.LayoutParams.MATCH_PARENT);
        event.setFullScreen(isFullScreen);
        return false;
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    public void showHomeAsUpIndicator(boolean show) {
        // Does nothing while the toolbar is hidden or absent.
        if (mToolbar != null && mToolbar.getVisibility() == View.VISIBLE) {
            if (show) {
                mToolbar.useDefaultNavigationIcon(true);
                mToolbar.setNavigationOnClickListener(this);
            } else {
                mToolbar.setNavigationIcon(null);
            }
        }
    }

    /**
     * Returns null while the toolbar is hidden, so callers cannot change a toolbar that is not
     * shown.
     */
    public SimpleToolbar getToolbar() {
        if (mToolbar != null) {
            if (mToolbar.getVisibility() == View.VISIBLE) {
                return mToolbar;
            }
        }
        return null;
    }

    public void showToolbar(boolean show) {
        if (mToolbar != null) {
            if (show) {
                mToolbar.setVisibility(View.VISIBLE);
            } else {
                mToolbar.setVisibility(View.GONE);
            }
            // Rebuilds the title and menu on every visibility change, even when hiding.
            updateToolbar();
        }
    }

    private void updateToolbar() {
        if (mToolbar != null) {
            // Caps the toolbar at the modal width computed in onCreate.
            mToolbar.setMaxWidth(mWidth);
            mToolbar.setTitle(getTitle());
            final Menu menu = mToolbar.getMenu();
            // Clears first so a rebuild does not duplicate items; the menu is set up and clicks
            // are wired only when onCreateOptionsMenu returns true.
            menu.clear();
            if (onCreateOptionsMenu(menu)) {
                mToolbar.setupMenu();
                mToolbar.setOnMenuItemClickListener(this);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // After onCreate, content goes into the frame below the toolbar, replacing any earlier
        // content.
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

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Lets subclasses handle toolbar menu clicks in onOptionsItemSelected as with a normal
        // options menu.
        return onOptionsItemSelected(item);
    }
}
