/*
 * Shows a two-state preference as a radio button row and copies isChecked into the row's button on
 * each bind. PreferenceHelper reads attributes at construction, applies padding on bind and asks
 * for a rebind through notifyChanged. The bound row is kept so setActivated and setBackGround can
 * change it later.
 */
package zui.appcompat.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.TwoStatePreference;

import app.res.LayoutRes;

import zui.util.PreferenceHelper;

public class RadioButtonPreference extends TwoStatePreference {
	private PreferenceHelper mHelper=new PreferenceHelper(new PreferenceHelper.RefreshListener() {
		
		@Override
		public void refreshSelf() {
			notifyChanged();
		}
	});
	private View mRootView=null;
	private Drawable mBgDrawable;
		
	public RadioButtonPreference(Context context) {
		super(context);
		init(context,null,0,0);
	}

	public RadioButtonPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs,0,0);
	}
	
	public RadioButtonPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context,attrs,defStyleAttr,0);
	}

	public RadioButtonPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context,attrs,defStyleAttr,defStyleRes);
	}

	private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    	setLayoutResource(LayoutRes.preference_radio_button);
		mHelper.readAttributes(context, attrs, defStyleAttr, defStyleRes);
	}
	
	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);
		if (holder!=null) {
			mRootView=holder.itemView;
			// setBackGround and setActivated write to this row later, so the list must not hand it to
			// another preference.
			holder.setIsRecyclable(false);
			if (mRootView!=null) {
				// The checked state is pushed by hand to the Checkable at android.R.id.button1; a
				// missing or non-Checkable view there is left unchanged.
				View buttonView=mRootView.findViewById(android.R.id.button1);
				if (buttonView!=null && buttonView instanceof Checkable ) {
					Checkable button=(Checkable)buttonView;
					button.setChecked(isChecked());
				}
			}
		}
		mHelper.applyPadding(mRootView);
		// Reapplies a background that setBackGround stored before this row was bound; a null
		// drawable is never applied.
		if (mBgDrawable!=null && mRootView!=null) {
			mRootView.setBackground(mBgDrawable);
		}
	}
	
	public void setActivated(boolean isActive) {
		boolean cardStyle=false;
		// Card style is chosen only when the parent is a PreferenceCategory whose isCardStyle is
		// true. Before the first bind, mRootView is null.
		if (getParent() instanceof PreferenceCategory) {
			PreferenceCategory category=(PreferenceCategory)getParent();
			cardStyle=category.isCardStyle();
		}
		mHelper.setHighlight(mRootView,isActive,cardStyle);
	}
	
	public void setBackGround(Drawable b) {
		// The drawable is stored even when no row is bound yet, so the next bind applies it.
		mBgDrawable=b;
		if (mBgDrawable!=null && mRootView!=null) {
			mRootView.setBackground(mBgDrawable);
		}
	}
	
	public void setPreferencePadding(int start, int end) {
		mHelper.setPaddingOverride(start, end);
	}
}
