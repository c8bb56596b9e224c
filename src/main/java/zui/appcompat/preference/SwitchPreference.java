/*
 * Shows a switch preference with the summary below the title and a switch widget layout, and sets
 * the switch's force-vibration flag before a check change. On each bind it drops the end margin of
 * a hidden icon, keeps the row, and picks up the switch view if it is a zui.widget.Switch.
 * PreferenceHelper supplies padding and the highlight, and its refresh callback calls
 * notifyChanged.
 */
package zui.appcompat.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.preference.PreferenceViewHolder;

import app.res.LayoutRes;

import zui.util.PreferenceHelper;
import zui.widget.Switch;

public class SwitchPreference extends androidx.preference.SwitchPreference {
	private PreferenceHelper mHelper=new PreferenceHelper(new PreferenceHelper.RefreshListener() {
		
		@Override
		public void refreshSelf() {
			notifyChanged();
		}
	});
	private View mRootView=null;
	private Switch mSwitch=null;
	private Drawable mBgDrawable=null;

	public SwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs,defStyleAttr,defStyleRes);
    }
    
    public SwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr,0);
    }

    public SwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs,0,0);
    }

    public SwitchPreference(Context context) {
        super(context);
        init(context,null,0,0);
    }
    
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    	setLayoutResource(LayoutRes.preference_summary_bottom);
    	setWidgetLayoutResource(LayoutRes.preference_widget_switch);
		mHelper.readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

	@Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View icon=holder.findViewById(android.R.id.icon);
        // An icon that is GONE or INVISIBLE gets a zero end margin so it leaves no gap before the
        // title. Its layout params must be LinearLayout params, or the cast throws.
        if (icon!=null && icon.getVisibility()!=View.VISIBLE) {
        	LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)icon.getLayoutParams();
        	params.setMarginEnd(0);
        	icon.setLayoutParams(params);
        }
    	mRootView=holder.itemView;
    	// setBackGround and setActivated write to this row later, so the list must not hand it to
    	// another preference.
    	holder.setIsRecyclable(false);
    	if (mRootView!=null) {
    		// If the view at switch_widget is missing or is not a zui.widget.Switch, mSwitch stays
    		// null or keeps the switch from an earlier bind.
    		View switchView=mRootView.findViewById(android.R.id.switch_widget);
    		if (switchView!=null && switchView instanceof Switch) {
    			mSwitch=(Switch) switchView;
    		}
    	}
    	mHelper.applyPadding(mRootView);
    	// A background stored by setBackGround is reapplied on each bind; null is never applied.
    	if (mBgDrawable!=null && mRootView!=null) {
			mRootView.setBackground(mBgDrawable);
		}
    }
	
	public void setActivated(boolean isActive) {
		// Card-style highlight is used only when the parent is a PreferenceCategory that reports
		// card style.
		boolean cardStyle=false;
		if (getParent() instanceof PreferenceCategory) {
			PreferenceCategory category=(PreferenceCategory)getParent();
			cardStyle=category.isCardStyle();
		}
		mHelper.setHighlight(mRootView,isActive,cardStyle);
	}
    
	public void setBackGround(Drawable b) {
		mBgDrawable=b;
		if (mBgDrawable!=null && mRootView!=null) {
			mRootView.setBackground(mBgDrawable);
		}
	}

	@Override
	public void setChecked(boolean checked) {
		// Before the first bind mSwitch is null, so the flag is not set; nothing in this class
		// sets it back to false.
		if (mSwitch!=null) {
			mSwitch.setForceVibration(true);
		}
		super.setChecked(checked);
	}
        
    /**
     * Like setChecked, but force vibration is set only when forceVibration is true. When it is false, the
     * switch's setting is left as it was.
     */
    public void setChecked(boolean checked, boolean forceVibration) {
    	if (mSwitch!=null && forceVibration) {
			mSwitch.setForceVibration(true);
		}
		super.setChecked(checked);
    }
    
    public void setPreferencePadding(int start, int end) {
    	mHelper.setPaddingOverride(start, end);
    }
}
