/*
 * Shows a preference row with an arrow widget and the summary either beside or below the title,
 * and caps the title width by orientation and icon visibility. Each constructor calls init, which
 * picks the width caps, sets the default layouts and lets PreferenceHelper read the attributes.
 * The helper's refresh callback calls notifyChanged so the list rebinds the row. onBindViewHolder
 * keeps the bound row and widget frame, so setBackGround, setActivated and setWidgetVisibility can
 * change the row after it is shown, and it reapplies the stored background and widget visibility
 * on each bind.
 */
package zui.appcompat.preference;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.preference.PreferenceViewHolder;

import app.res.DimenRes;
import app.res.LayoutRes;

import zui.util.PreferenceHelper;

public class PreferenceWithArrow extends Preference {
	/**
	 * Neither constant is final. mSummaryLocation starts at 0, which equals LOCATION_RIGHT, and
	 * any value other than LOCATION_RIGHT selects the bottom layout.
	 */
	public static int LOCATION_RIGHT = 0;
	public static int LOCATION_BOTTOM = 1;
	private PreferenceHelper mHelper=new PreferenceHelper(new PreferenceHelper.RefreshListener() {
		
		@Override
		public void refreshSelf() {
			notifyChanged();
		}
	});
	/**
	 * These pixel caps are static, so every instance shares them and each init overwrites them
	 * with the values for the orientation at that moment.
	 */
	private static int TITLE_WITH_ICON_MAX_LENGTH = 0;
	private static int TITLE_MAX_LENGTH = 0;
	private int mWidgetVisibility=View.VISIBLE;
	private View mWidgetFrame=null;
	private int mSummaryLocation;
	private View mRootView=null;
	private Drawable mBgDrawable=null;

	public PreferenceWithArrow(Context context) {
		super(context);
		init(context,null,0,0);
    }

	public PreferenceWithArrow(Context context, AttributeSet attrs) {
		super(context, attrs);
    	init(context,attrs,0,0);
    }
    
	public PreferenceWithArrow(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context,attrs,defStyleAttr,0);
	}

	public PreferenceWithArrow(Context context, AttributeSet attrs,	int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context,attrs,defStyleAttr,defStyleRes);
	}
	
	/**
	 * True only in landscape. For an Activity context, multi-window mode also makes it false,
	 * while a non-Activity context in landscape counts as horizontal.
	 */
	private boolean isHorizontal(Context context) {
		boolean ret= context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		if (ret) {
			if (context instanceof Activity) {
				ret=!((Activity) context).isInMultiWindowMode();
			}
		}
		return ret;
	}
	
	public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		if (isHorizontal(context)) {
    		TITLE_MAX_LENGTH = context.getResources().getDimensionPixelSize(DimenRes.title_max_length_horizontal);
			TITLE_WITH_ICON_MAX_LENGTH = context.getResources().getDimensionPixelSize(DimenRes.title_with_icon_max_length_horizontal);
    	} else {
    		TITLE_MAX_LENGTH = context.getResources().getDimensionPixelSize(DimenRes.title_max_length);
			TITLE_WITH_ICON_MAX_LENGTH = context.getResources().getDimensionPixelSize(DimenRes.title_with_icon_max_length);
    	}
		setLayoutResource(LayoutRes.preference_summary_right);
		setWidgetLayoutResource(LayoutRes.preference_widget_arrow);
		mHelper.readAttributes(context, attrs, defStyleAttr, defStyleRes);
	}
	
	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);
		// Changing the layout resource here does not re-inflate the row being bound; it affects
		// only rows inflated later.
		if (mSummaryLocation==LOCATION_RIGHT) {
			setLayoutResource(LayoutRes.preference_summary_right);
		} else {
			setLayoutResource(LayoutRes.preference_summary_bottom);
		}
		setWidgetLayoutResource(LayoutRes.preference_widget_arrow);
		mWidgetFrame=holder.findViewById(android.R.id.widget_frame);
		setWidgetVisibility(mWidgetVisibility);
		View titleView=holder.findViewById(android.R.id.title);
		if (titleView!=null) {
			// The cap is in pixels from dimension resources: with a visible icon it is
			// TITLE_WITH_ICON_MAX_LENGTH, and with a missing or hidden icon it is
			// TITLE_MAX_LENGTH.
			int maxLen=TITLE_MAX_LENGTH;
			View iconView=holder.findViewById(android.R.id.icon);
			if (iconView!=null && (iconView.getVisibility()==View.VISIBLE)) {
				maxLen=TITLE_WITH_ICON_MAX_LENGTH;
			}
			if (titleView instanceof AppCompatTextView) {
				AppCompatTextView appCompatTitle=(AppCompatTextView)titleView;
				appCompatTitle.setMaxWidth(maxLen);
			} else if (titleView instanceof TextView) {
				TextView title=(TextView)titleView;
				title.setMaxWidth(maxLen);
			}
		}
		// Kept so setActivated and setBackGround can reach the row after binding; it is null until
		// the first bind.
		mRootView=holder.itemView;
		mHelper.applyPadding(mRootView);
		// This applies a background that was set before the row existed. A null drawable is never
		// applied, so it leaves the current background in place.
		if (mBgDrawable!=null && mRootView!=null) {
			mRootView.setBackground(mBgDrawable);
		}
	}
	
	public int getSummaryLocation() {
		return mSummaryLocation;
	}
	
	public int getWidgetVisibility() {
		return mWidgetVisibility;
	}
	
	@Override
	public void setPreferencePadding(int start, int end) {
		mHelper.setPaddingOverride(start, end);
	}
	
	/**
	 * Chooses the row layout; it takes effect when a row is next inflated and bound.
	 */
	public void setSummaryLocation(int location) {
		mSummaryLocation=location;
		setLayoutResource(location==LOCATION_RIGHT
				? LayoutRes.preference_summary_right : LayoutRes.preference_summary_bottom);
	}
	
	@Override
	public void setActivated(boolean isActive) {
		boolean cardStyle=false;
		if (getParent() instanceof PreferenceCategory) {
			PreferenceCategory category=(PreferenceCategory)getParent();
			cardStyle=category.isCardStyle();
		}
		// Card-style highlight is used only when the parent is a PreferenceCategory that reports
		// card style. Before the first bind, mRootView passed here is null.
		mHelper.setHighlight(mRootView,isActive,cardStyle);
	}
	
	@Override
	public void setBackGround(Drawable b) {
		mBgDrawable=b;
		if (mRootView!=null && mBgDrawable!=null) {
			mRootView.setBackground(mBgDrawable);
		}
	}
	
	/**
	 * Applied to the row shown, if any, and to each row when it is bound.
	 */
	public void setWidgetVisibility(int v) {
		mWidgetVisibility=v;
		if (mWidgetFrame!=null) {
			mWidgetFrame.setVisibility(mWidgetVisibility);
		}
	}
}
