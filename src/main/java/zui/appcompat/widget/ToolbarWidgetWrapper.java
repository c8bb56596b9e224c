/*
 * Wraps an androidx ToolbarWidgetWrapper object by reflection and hands its hidden mToolbar to a
 * Toolbar wrapper for restyling. updateToolbar builds that wrapper once with the context set
 * earlier and calls its updateZuiStyle on every call. If the field is missing, it retries later.
 */
package zui.appcompat.widget;

import android.content.Context;

import zui.util.ReflectedClassWrapper;

public class ToolbarWidgetWrapper extends ReflectedClassWrapper {
	private Context mContext=null;
	private Toolbar mToolbar=null;
	private final ToolbarWidgetWrapper mInstance=this;
	
	public ToolbarWidgetWrapper() {
		super("androidx.appcompat.widget.ToolbarWidgetWrapper");
	}
	
	private Toolbar getToolbar() {
		Toolbar ret=null;
		if (mInstance!=null && mInstance.hasHiddenField("mToolbar")) {
			Object toolbar= mInstance.getHiddenConstObject("mToolbar");
			ret=new Toolbar();
			ret.setRealObject(toolbar);
			ret.setParentContext(mContext);
		}
		return ret;
	}

	public void setParentContext(Context context) {
		mContext=context;
	}

	public void updateToolbar() {
		if (mToolbar==null) {
			mToolbar=getToolbar();
		}
		if (mToolbar!=null) {
			mToolbar.updateZuiStyle();
		}
	}

	@Override
	public void setRealObject(Object realObj) {
		mInstance.mRealObject=realObj;
	}
}
