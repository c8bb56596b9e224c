/*
 * Gives the platform switch preference the same background handling as the plain row in this
 * package: the layout's own background is parked in the view tag on creation, and each bind puts
 * either an assigned background or that parked one on the view. Binding also remembers the switch
 * widget when it is this package's Switch type, so setChecked can ask it to vibrate. Padding
 * overrides come from a PreferenceHelper whose refresh callback calls notifyChanged.
 */
package zui.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import zui.util.PreferenceHelper;
import zui.widget.Switch;

public class SwitchPreference extends android.preference.SwitchPreference {

    private PreferenceHelper helper = new PreferenceHelper(new PreferenceHelper.RefreshListener() {

        @Override
        public void refreshSelf() {
            notifyChanged();
        }

    });

    private View view;

    private Drawable background;

    /**
     * Set only when a bound layout's switch widget is the custom Switch class; otherwise it stays
     * null or keeps the last such widget seen.
     */
    private Switch switchWidget;

    public SwitchPreference(Context context) {
        super(context);

        helper.readAttributes(context, null, 0, 0);
    }

    public SwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        helper.readAttributes(context, attrs, 0, 0);
    }

    public SwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        helper.readAttributes(context, attrs, defStyleAttr, 0);
    }

    public SwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        helper.readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A null value is still stored, so later binds restore the layout background, but the current
     * view keeps what it shows until the next bind.
     */
    public void setBackground(Drawable background) {
        this.background = background;

        if (view != null) {
            if (background != null) {
                view.setBackground(background);
            }
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The list may pass a view another row created; the background goes to the view bound.
        this.view = view;

        View switchView = view.findViewById(android.R.id.switch_widget);
        if (switchView != null) {
            if (switchView instanceof Switch) {
                this.switchWidget = (Switch) switchView;
            }
        }

        if (background != null) {
            if (this.view != null) {
                this.view.setBackground(background);
            }
        } else {
            view.setBackground((Drawable) view.getTag());
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        view = super.onCreateView(parent);
        // The layout's own background, given back when a row without a card binds this view.
        view.setTag(view.getBackground());

        helper.applyPadding(view);

        return view;
    }

    @Override
    public void setChecked(boolean checked) {
        // Vibration is requested before the state changes; before the first bind there is no
        // widget, and the state changes without that request.
        if (switchWidget != null) {
            switchWidget.setForceVibration(true);
        }

        super.setChecked(checked);
    }

}
