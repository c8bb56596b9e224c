/*
 * Wraps the AppCompat window decor action bar by class name and restyles its decor toolbar.
 * updateToolbar looks up the wrapped object's decor toolbar once, wraps it in a
 * ToolbarWidgetWrapper given the parent context, caches it and asks it to update. setParentContext
 * must be called before the first updateToolbar for the context to reach the cached wrapper.
 */
package zui.appcompat.app;

import android.content.Context;

import zui.appcompat.widget.ToolbarWidgetWrapper;
import zui.util.ReflectedClassWrapper;

/**
 * setRealObject and getDecorToolbar both work on this wrapper's own object, so each
 * WindowDecorActionBar restyles the action bar set on it.
 */
public class WindowDecorActionBar extends ReflectedClassWrapper {

    private Context mContext;

    private ToolbarWidgetWrapper mToolbarWrapper;

    public WindowDecorActionBar() {
        super("androidx.appcompat.app.WindowDecorActionBar");
    }

    /**
     * Initialized to this, so the null check in getDecorToolbar never fails.
     */
    private final WindowDecorActionBar mInstance = this;

    private ToolbarWidgetWrapper getDecorToolbar() {
        ToolbarWidgetWrapper toolbarWrapper = null;
        // Returns null when the wrapped object has no hidden mDecorToolbar field, and
        // updateToolbar then tries again on its next call.
        if (mInstance != null && mInstance.hasHiddenField("mDecorToolbar")) {
            final Object realToolbarWidgetWrapper = mInstance
                    .getHiddenConstObject("mDecorToolbar");
            toolbarWrapper = new ToolbarWidgetWrapper();
            toolbarWrapper.setRealObject(realToolbarWidgetWrapper);
            toolbarWrapper.setParentContext(mContext);
        }
        return toolbarWrapper;
    }

    public void updateToolbar() {
        if (mToolbarWrapper == null) {
            mToolbarWrapper = getDecorToolbar();
        }
        if (mToolbarWrapper != null) {
            mToolbarWrapper.updateToolbar();
        }
    }

    public void setParentContext(Context context) {
        mContext = context;
    }

    @Override
    public void setRealObject(Object realObject) {
        mInstance.mRealObject = realObject;
    }
}
