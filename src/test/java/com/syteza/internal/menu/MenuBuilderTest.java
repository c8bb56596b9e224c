/*
 * Checks MenuBuilder's ordering and lookup, and how inflated items store their show-as-action
 * value. Items are added out of order, with a submenu whose item is found through the parent menu.
 * An inflated menu is then read through the private mShowAsAction field of MenuItemImpl, which a
 * later setShowAsAction must update.
 */
package com.syteza.internal.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import com.syteza.contacts.R;

@RunWith(RobolectricTestRunner.class)
public class MenuBuilderTest {

    /**
     * JUnit creates a new test instance per test, so each test gets its own started activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void itemsFollowTheirOrderAndFindItemLooksIntoSubmenus() {
        MenuBuilder menu = new MenuBuilder(activity);
        // The third argument is the order. Adding 2, 0 and 1 must list First, Second, Third.
        menu.add(0, 1, 2, "Third");
        menu.add(0, 2, 0, "First");
        SubMenu second = menu.addSubMenu(0, 3, 1, "Second");
        MenuItem inner = second.add(0, 31, 0, "Inner");

        assertEquals("First", menu.getItem(0).getTitle());
        assertEquals("Second", menu.getItem(1).getTitle());
        assertEquals("Third", menu.getItem(2).getTitle());
        assertSame(inner, menu.findItem(31));
        // The submenu's own item is the same object the parent holds under id 3.
        assertSame(menu.findItem(3), second.getItem());
    }

    /** Toolbars part bar items from overflow items by this field, read by reflection. */
    @Test
    public void inflatedItemsKeepTheirShowAsActionWhereToolbarsReadIt() throws Exception {
        MenuBuilder menu = new MenuBuilder(activity);
        new MenuInflater(activity).inflate(R.menu.encode_more_desktop_options, menu);
        // Only the second item is changed, so the first shows what inflation left.
        menu.getItem(1).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        Field field = Class.forName("com.syteza.internal.menu.MenuItemImpl").getDeclaredField("mShowAsAction");
        field.setAccessible(true);

        assertEquals(2, menu.size());
        assertEquals(R.id.menu_contacts_qrshare, menu.getItem(1).getItemId());
        assertEquals(MenuItem.SHOW_AS_ACTION_NEVER, field.getInt(menu.getItem(0)));
        assertEquals(MenuItem.SHOW_AS_ACTION_ALWAYS, field.getInt(menu.getItem(1)));
    }
}
