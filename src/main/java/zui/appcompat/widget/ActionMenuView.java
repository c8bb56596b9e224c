/*
 * Wraps an androidx ActionMenuView object by reflection and restyles its menu items through a
 * wrapper of its hidden presenter. The context from setParentContext is handed to the presenter
 * wrapper when that wrapper is created, so it must be set before updateZuiStyle.
 */
package zui.appcompat.widget;

import android.content.Context;

import zui.util.ReflectedClassWrapper;

public class ActionMenuView extends ReflectedClassWrapper {
	private final ActionMenuView mInstance=this;
	private Context mContext=null;
	private ActionMenuPresenter mPresenter=null;
	
	public ActionMenuView() {
		super("androidx.appcompat.widget.ActionMenuView");
	}
	
	/**
	 * Returns null when the wrapped object has no mPresenter field. Otherwise it returns a new
	 * wrapper of that presenter.
	 */
	private ActionMenuPresenter getMenuPresenter() {
		ActionMenuPresenter ret=null;
		if (mInstance!=null && mInstance.hasHiddenField("mPresenter")) {
			Object presenteObject=mInstance.getHiddenConstObject("mPresenter");
			ret=new ActionMenuPresenter();
			ret.setRealObject(presenteObject);
			ret.setParentContext(mContext);
		}
		return ret;
	}
	
	public void setParentContext(Context context) {
		mContext=context;
	}

	public void updateZuiStyle() {
		// The presenter wrapper is built on the first call and reused afterwards. If the field is
		// missing, it stays null and is looked up again on the next call.
		if (mPresenter==null) {
			mPresenter=getMenuPresenter();
		}
		if (mPresenter!=null) {
			mPresenter.updateZuiStyle();
		}
	}
	
	@Override
	public void setRealObject(Object realObj) {
		mInstance.mRealObject=realObj;
	}
}
