/*
 * Tests the toolbar of the AppCompatActivityTest activity: its title and subtitle colours, the
 * overflow button found by its content description, and the FloatDialog popup that button opens.
 * find walks the view tree depth-first for a matching description, and the rows are read from each
 * popup child's text1. ShadowLooper idles after each click so the popup is shown, and the item
 * click delivered, before the asserts.
 */
package zui.appcompat.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zui.appcompat.app.AppCompatActivityTest.text;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.res.StringRes;
import zui.app.FloatDialog;
import zui.appcompat.app.AppCompatActivityTest;

@RunWith(RobolectricTestRunner.class)
public class ZuiAppcompatToolbarTest {

    /**
     * Pre-order depth-first search that returns the first match, or null. A caller that clicks the
     * result throws if the button is absent.
     */
    private static View find(View view, CharSequence description) {
        if (description.equals(view.getContentDescription())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), description);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return rows;
    }

    @Test
    public void theOverflowButtonOpensThePopupOfTheItemsNotShownAsActionsAndATapReachesTheActivity() {
        AppCompatActivityTest.Contacts activity = AppCompatActivityTest.open();
        ZuiAppcompatToolbar toolbar = activity.getZuiToolbar();
        // Title and subtitle colours are compared as exact ARGB values.
        assertEquals(0xFF202020, text(toolbar, "Contacts").getCurrentTextColor());
        assertEquals(0xFF606060, text(toolbar, "42 people").getCurrentTextColor());

        find(toolbar, activity.getString(StringRes.overflowButtonDescription)).performClick();
        ShadowLooper.idleMainLooper();

        FloatDialog popup = (FloatDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        ListView list = popup.getListView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        // Only the items not shown as actions appear, in menu order.
        assertEquals(List.of("Share", "Settings"), rows);

        // Clicking position 1, "Settings", must reach the activity, which then holds just 3 in its
        // picked list.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(3), activity.picked);
    }

    @Test
    public void thePopupListsTheMenuAsItIsWhenOpenedWithoutItsActions() {
        AppCompatActivityTest.Contacts activity = AppCompatActivityTest.open();
        String overflow = activity.getString(StringRes.overflowButtonDescription);
        // Invalidating the options menu before opening checks that the popup is built from the
        // menu as it stands when opened. The popup must still list only the non-action items.
        activity.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        find(activity.getZuiToolbar(), overflow).performClick();
        ShadowLooper.idleMainLooper();
        FloatDialog popup = (FloatDialog) ShadowDialog.getLatestDialog();
        assertEquals(List.of("Share", "Settings"), rows(popup.getListView()));
    }
}
