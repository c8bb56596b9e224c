/*
 * Extends the framework progress bar and, only on a game phone, swaps in a horizontal
 * indeterminate drawable and resizes the view for its small, normal or large style. The size comes
 * from the progressBarStyle attribute, which is read once in init and defaults to normal when
 * unset. Sizes are applied by reflection through the framework class's public int setters, so a
 * missing setter or a failing call is printed and skipped instead of thrown. On other devices init
 * only reads the attributes and changes nothing.
 */
package zui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.StyleRes;
import app.res.StyleableIds;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import zui.util.SystemUtils;

public class ProgressBar extends android.widget.ProgressBar {

    private static final String NORMAL_SIZE = "normal";
    private static final String SMALL_SIZE = "small";
    private static final String LARGE_SIZE = "large";

    public ProgressBar(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs,0, 0);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor gives init a default style resource; the one- and two-argument
        // constructors pass 0, so attributes then come only from XML and the theme.
        init(context, attrs, defStyleAttr, StyleRes.zui_ProgressBar);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(
                attrs, StyleableIds.ProgressBar, defStyleAttr, defStyleRes);
        String progbarStyle = a.getString(StyleableIds.ProgressBar_progressBarStyle);
        if (progbarStyle == null) {
            // set progressBarStyle as "normal",if not set it.
            progbarStyle = NORMAL_SIZE;
        }
        a.recycle();

        // A style string that matches none of the three, such as an unknown value, still gets the
        // game drawable but keeps the framework's size.
        if (SystemUtils.isGamePhone()){
            //game phone progress drawable
            setIndeterminateDrawable(context.getDrawable(DrawableRes.zui_progress_indeterminate_horizontal));
            // For small, the maximum width and height come from zui_gap_px_36 and the minimums
            // from zui_icon_24; large and normal use the 48/32 and 40/28 pairs the same way.
            if (SMALL_SIZE.equals(progbarStyle)) {
                //set progress icon small size
                int width = getResources().getDimensionPixelSize(DimenRes.zui_gap_px_36);
                int height = getResources().getDimensionPixelSize(DimenRes.zui_gap_px_36);

                int minWidth = getResources().getDimensionPixelSize(DimenRes.zui_icon_24);
                int minHeight = getResources().getDimensionPixelSize(DimenRes.zui_icon_24);
                setHeightAndWidth(width,
                        height,
                        minWidth,
                        minHeight);
            } else if (LARGE_SIZE.equals(progbarStyle)) {
                //set progress icon large size
                int width = getResources().getDimensionPixelSize(DimenRes.zui_gap_px_48);
                int height = getResources().getDimensionPixelSize(DimenRes.zui_gap_px_48);

                int minWidth = getResources().getDimensionPixelSize(DimenRes.zui_icon_32);
                int minHeight = getResources().getDimensionPixelSize(DimenRes.zui_icon_32);
                setHeightAndWidth(width,
                        height,
                        minWidth,
                        minHeight);
            } else if (NORMAL_SIZE.equals(progbarStyle)) {
                //set progress icon normal size
                int width = getResources().getDimensionPixelSize(DimenRes.zui_gap_px_40);
                int height = getResources().getDimensionPixelSize(DimenRes.zui_gap_px_40);

                int minWidth = getResources().getDimensionPixelSize(DimenRes.zui_icon_28);
                int minHeight = getResources().getDimensionPixelSize(DimenRes.zui_icon_28);
                setHeightAndWidth(width,
                        height,
                        minWidth,
                        minHeight);
            }
        }
    }

    //set view's height and width(max width, max height, min width, min height)
    private void setHeightAndWidth(int maxWidth,
                                   int maxHeight,
                                   int minWidth,
                                   int minHeight) {
        // Each setter is looked up and invoked separately, so one missing method does not stop the
        // others; minimums are set before maximums for each dimension.
        try {
            Class<?> clazz = Class.forName("android.widget.ProgressBar");
            callMethod(clazz, "setMinWidth", minWidth);
            callMethod(clazz, "setMaxWidth", maxWidth);
            callMethod(clazz, "setMinHeight", minHeight);
            callMethod(clazz, "setMaxHeight", maxHeight);
        } catch (ClassNotFoundException e)  {
            e.printStackTrace();
        }
    }

    //call a progressbar method taking one int argument by reflection
    private void callMethod(Class clazz, final String methodName, int value) {
        try {
            // getMethod finds only public methods, inherited ones included, with a single int
            // parameter.
            Method method = clazz.getMethod(methodName, int.class);
            method.setAccessible(true);
            // Only the three reflection exceptions below are caught; any other runtime exception
            // from the lookup or call propagates to the constructor.
            method.invoke(this, value);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
