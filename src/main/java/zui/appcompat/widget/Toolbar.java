/*
 * Restyles a wrapped androidx Toolbar: navigation button size and background, title insets and
 * margins, title and subtitle text appearance, right padding, and the action menu item layout.
 * updateZuiStyle runs these steps in order and leaves the action menu to a layout listener, which
 * wraps that view in ActionMenuView and restyles it once. Every step reads dimensions through
 * mContext, so setParentContext and setRealObject must be called before updateZuiStyle.
 */
package zui.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import app.res.DimenRes;
import app.res.StyleRes;

import zui.util.ReflectedClassWrapper;

/**
 * Restyles an androidx Toolbar through its hidden fields. mInstance is this wrapper, so each
 * Toolbar wrapper reads and writes the object set on it.
 */
public class Toolbar extends ReflectedClassWrapper {
	private TextView mTitleTextView;
	private TextView mSubTitleTextView;
	private ImageButton mNavButonView=null;
	private ActionMenuView mMenuView=null;
	private Context mContext=null;
	private final Toolbar mInstance=this;
	
	public Toolbar() {
		super("androidx.appcompat.widget.Toolbar");
	}
	
	/**
	 * Returns null when the field is absent, null or not an ImageButton; the two title getters
	 * below follow the same rule for TextView.
	 */
	private ImageButton getNavButton() {
		ImageButton ret=null;
		if (mInstance!=null && mInstance.hasHiddenField("mNavButtonView")) {
			Object navButton= mInstance.getHiddenConstObject("mNavButtonView");
			if (navButton!=null && navButton instanceof ImageButton) {
				ret=(ImageButton)navButton;
			}
		}
		return ret;
	}
	
	private TextView getSubTitleTextView() {
		TextView ret=null;
		if (mInstance!=null && mInstance.hasHiddenField("mSubtitleTextView")) {
			Object subtitleTextView= mInstance.getHiddenConstObject("mSubtitleTextView");
			if (subtitleTextView!=null && subtitleTextView instanceof TextView) {
				ret=(TextView)subtitleTextView;
			}
		}
		return ret;
	}
	
	private TextView getTitleTextView() {
		TextView ret=null;
		if (mInstance!=null && mInstance.hasHiddenField("mTitleTextView")) {
			Object titleTextView= mInstance.getHiddenConstObject("mTitleTextView");
			if (titleTextView!=null && titleTextView instanceof TextView) {
				ret=(TextView)titleTextView;
			}
		}
		return ret;
	}
	
	public void setParentContext(Context context) {
		mContext=context;
	}
	
	private void setPaddingRight() {
		if (mInstance!=null) {
			// One pixel value goes into the right, user-right and user-end padding fields, so all
			// three agree.
			int padding=mContext.getResources().getDimensionPixelSize(DimenRes.toolbar_padding_right);
			mInstance.setSupperClassConstValue("mPaddingRight", padding);
			mInstance.setSupperClassConstValue("mUserPaddingRight", padding);
			mInstance.setSupperClassConstValue("mUserPaddingEnd", padding);
		}
	}
	
	private void updateActionMenuView() {
		if (mInstance!=null && mInstance.hasHiddenField("mMenuView")) {
			Object menuView= mInstance.getHiddenConstObject("mMenuView");
			if (menuView!=null) {
				// A fresh wrapper is made on each call. If the mMenuView field is missing or null,
				// mMenuView stays null and the next layout tries again.
				mMenuView=new ActionMenuView();
				mMenuView.setRealObject(menuView);
				mMenuView.setParentContext(mContext);
				mMenuView.updateZuiStyle();
			}
		}
	}
	
	/**
	 * The start inset next to navigation is zeroed; both title margins get the same pixel size.
	 */
	private void updateContentInsetStartWithNavigation() {
		if (mInstance!=null) {
			mInstance.setHiddenConstValue("mContentInsetStartWithNavigation", 0);
			mInstance.setHiddenConstValue("mTitleMarginStart", mContext.getResources().getDimensionPixelSize(DimenRes.toolbar_title_margin));
			mInstance.setHiddenConstValue("mTitleMarginEnd", mContext.getResources().getDimensionPixelSize(DimenRes.toolbar_title_margin));
		}
	}
	
	private void updateNavButton() {
		// Cached after the first lookup; while the toolbar has no navigation button, each call
		// looks again.
		if (mNavButonView==null) {
			mNavButonView=getNavButton();
		}
		if (mNavButonView!=null) {
			// The button must already have layout params, because width and height are written
			// into them directly.
			ViewGroup.LayoutParams params=mNavButonView.getLayoutParams();
			params.width=mContext.getResources().getDimensionPixelSize(DimenRes.toolbar_nav_button_width);
			params.height=mContext.getResources().getDimensionPixelSize(DimenRes.toolbar_nav_button_height);
			mNavButonView.setLayoutParams(params);
			mNavButonView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
		}
	}
	
	private void updateTitleTextAppearance() {
		if (mInstance!=null) {
			// Stores the style ids in the toolbar's appearance fields; updateTitleView applies the
			// same ids to title views that already exist.
			mInstance.setHiddenConstValue("mTitleTextAppearance", StyleRes.toolbar_title_text_appearance);
			mInstance.setHiddenConstValue("mSubtitleTextAppearance", StyleRes.toolbar_subtitle_text_appearance);
		}
	}
	
	private void updateTitleView() {
		// Views are cached once found; a missing title or subtitle view is looked up again on the
		// next call.
		if (mTitleTextView==null) {
			mTitleTextView=getTitleTextView();
		}
		if (mSubTitleTextView==null) {
			mSubTitleTextView=getSubTitleTextView();
		}
		if (mTitleTextView!=null) {
			mTitleTextView.setTextAppearance(StyleRes.toolbar_title_text_appearance);
		}
		if (mSubTitleTextView!=null) {
			mSubTitleTextView.setTextAppearance(StyleRes.toolbar_subtitle_text_appearance);
		}
	}
	
	public void updateZuiStyle() {
		updateNavButton();
		updateContentInsetStartWithNavigation();
		updateTitleTextAppearance();
		updateTitleView();
		setPaddingRight();
		if (mInstance.mRealObject!=null && mInstance.mRealObject instanceof View) {
			View realView=(View) mInstance.mRealObject;
			// the menu view is only created after the toolbar has been laid out
			realView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
						int oldTop, int oldRight, int oldBottom) {
					if (mMenuView==null) {
						updateActionMenuView();
					}
				}
			});
		}
	}
	
	@Override
	public void setRealObject(Object realObj) {
		mInstance.mRealObject=realObj;
	}
}
