/*
 * Checks where ThemedTextView gets its line height. It uses the text appearance's lineHeight when
 * the attributes give only an appearance, and the view's own lineHeight when both are given. It
 * uses the appearance again when the appearance is set after construction.
 */
package widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.syteza.contacts.R;

@RunWith(RobolectricTestRunner.class)
public class ThemedTextViewTest {

    @Test
    public void theLineHeightComesFromTheTextAppearanceUnlessTheViewSetsOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // zui_TextAppearance sets android:lineHeight to 24sp.
        int lineHeight = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 24, activity.getResources().getDisplayMetrics()));
        AttributeSet withAppearance = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textAppearance, "@style/zui_TextAppearance").build();
        // getLineHeight returns whole pixels, so the expected value is 24 sp scaled by the display
        // density and rounded.
        assertEquals(lineHeight, new ThemedTextView(activity, withAppearance).getLineHeight());

        AttributeSet withOwnLineHeight = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textAppearance, "@style/zui_TextAppearance")
                .addAttribute(android.R.attr.lineHeight, "40px").build();
        // A px value is not scaled by density, so 40px reads back as exactly 40, overriding the
        // appearance's 24 sp.
        assertEquals(40, new ThemedTextView(activity, withOwnLineHeight).getLineHeight());

        // Null attributes start the view with no appearance, so the later setTextAppearance call
        // alone must supply the line height.
        ThemedTextView later = new ThemedTextView(activity, null);
        later.setTextAppearance(activity, R.style.zui_TextAppearance);
        assertEquals(lineHeight, later.getLineHeight());
    }
}
