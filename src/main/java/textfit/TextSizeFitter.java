/*
 * Scales a TextView's pixel text size down in proportion to how far its text overflows the view
 * width.
 */
package textfit;

import android.graphics.Outline;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

public class TextSizeFitter {
    private static final ViewOutlineProvider OUTLINE_PROVIDER = new ViewOutlineProvider() {
        @Override // android.view.ViewOutlineProvider
        public void getOutline(View view, Outline outline) {
            outline.setOval(0, 0, view.getWidth(), view.getHeight());
        }
    };

    // Shrinks the text size (in px) so the text fits the view's width, but not below minPx.
    public static void fitTextSize(TextView tv, int maxPx, int minPx) {
        Paint paint = tv.getPaint();
        int width = tv.getWidth();
        // A zero width, as before layout, leaves the size untouched.
        if (width != 0) {
            // Resetting to maxPx first makes the paint measure the text at the largest size.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxPx);
            float ratio = width / paint.measureText(tv.getText().toString());
            // For width 200 and text measuring 250, the ratio is 0.8 and size 40 becomes 32 unless
            // minPx is higher; empty text gives an infinite ratio and keeps maxPx.
            if (ratio <= 1.0f) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(minPx, maxPx * ratio));
            }
        }
    }
}
