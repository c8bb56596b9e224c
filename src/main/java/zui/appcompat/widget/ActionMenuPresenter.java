package zui.appcompat.widget;

import android.content.Context;

import app.res.LayoutRes;

import zui.util.ReflectedClassWrapper;

/**
 * mInstance is this wrapper and setRealObject writes to it, so each wrapper acts on the object set
 * on it.
 */
public class ActionMenuPresenter extends ReflectedClassWrapper {
	private Context mContext=null;
	private final ActionMenuPresenter mInstance=this;
	
	public ActionMenuPresenter() {
		super("androidx.appcompat.widget.ActionMenuPresenter");
	}
	
	public void setParentContext(Context context) {
		mContext=context;
	}

	public void updateZuiStyle() {
		if (mInstance!=null) {
			// Writes action_menu_item_layout into the wrapped presenter's mItemLayoutRes field.
			mInstance.setSupperClassConstValue("mItemLayoutRes", LayoutRes.action_menu_item_layout);
		}
	}
	
	@Override
	public void setRealObject(Object realObj) {
		mInstance.mRealObject=realObj;
	}
}
