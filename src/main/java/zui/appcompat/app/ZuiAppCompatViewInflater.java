/*
 * Makes AppCompat inflation create the zui Switch for "Switch" tags and a ZuiAppCompatSeekBar
 * wherever AppCompat would create its own seek bar; every other tag goes to AppCompat's default
 * handling.
 */
package zui.appcompat.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatViewInflater;
import androidx.appcompat.widget.AppCompatSeekBar;

import zui.appcompat.widget.ZuiAppCompatSeekBar;
import zui.widget.Switch;

public class ZuiAppCompatViewInflater extends AppCompatViewInflater {

    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        View view = null;
        // Matches the bare tag name only, so a fully qualified switch class name falls through to
        // super.
        switch (name) {
            case "Switch":
                view = new Switch(context, attrs);
        }
        if (view != null) {
            return view;
        } else {
            return super.createView(context, name, attrs);
        }
    }

    @Override
    protected AppCompatSeekBar createSeekBar(Context context,
                                       AttributeSet attrs) {
        return new ZuiAppCompatSeekBar(context, attrs);
    }
}
