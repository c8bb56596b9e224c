/*
 * A non-selectable preference row that uses the placeholder layout and, when bound, allows a
 * divider below it but never above. Every constructor passes down to the four-argument one, so
 * each creation path gets the layout and non-selectable setting.
 */
package zui.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.PreferenceViewHolder;

import app.res.LayoutRes;

public class PlaceHolderPreference extends androidx.preference.Preference {


    public PlaceHolderPreference(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setLayoutResource(LayoutRes.preference_placeholder);
        setSelectable(false);
    }

    public PlaceHolderPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PlaceHolderPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceHolderPreference(Context context) {
        this(context, null);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // A row placed right under a divider-drawing item therefore gets no line on top.
        holder.setDividerAllowedAbove(false);
        holder.setDividerAllowedBelow(true);
    }


}
