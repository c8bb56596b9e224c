/*
 * Looks up phone numbers through PhoneCityProvider, which answers from a number service reached
 * via the NumberServiceClient singleton. Before each test the singleton is cleared by reflection,
 * so a test that never binds does not inherit an earlier test's connection. With the prefix
 * service installed and bound, CITY and OPERATOR come from it. Without it, the provider still
 * answers a single row holding "" and "NONE". Other projections throw.
 */
package com.syteza.contacts.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;


import app.number.client.NumberServiceClient;
import numberservice.PrefixNumberService;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneCityProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The client is a process-wide singleton; each test's host gets a fresh one.
        Field instance = NumberServiceClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null target sets the static field, dropping the instance created by an earlier test.
        instance.set(null, null);
    }

    /**
     * The number becomes the last path segment of numberUri, and exactly one row with the single
     * requested column is expected.
     */
    private String query(String number, String column) {
        Uri uri = Uri.withAppendedPath(PhoneCityProvider.numberUri, number);
        try (Cursor c = app.getContentResolver().query(uri, new String[] {column}, null, null, null)) {
            c.moveToFirst();
            assertEquals(1, c.getCount());
            return c.getString(0);
        }
    }

    @Test
    public void cityAndCarrierComeFromTheNumberService() {
        // The service is installed, then bound through a fresh client, before the first query.
        PrefixNumberService.install(app);
        NumberServiceClient.getInstance(app).bindService();

        // A number written with spaces or with a +86 prefix is accepted like the bare digits.
        assertEquals("北京移动", query("138 0013 8000", "CITY"));
        assertEquals("CM", query("13800138000", "OPERATOR"));
        assertEquals("杭州电信", query("+86 133 0571 0000", "CITY"));
        assertEquals("CE", query("13305710000", "OPERATOR"));
        assertEquals("vnd.android.cursor.item/phonecity-number",
                app.getContentResolver().getType(Uri.withAppendedPath(PhoneCityProvider.numberUri, "010")));
    }

    @Test
    public void otherProjectionsAreRefused() {
        Uri uri = Uri.withAppendedPath(PhoneCityProvider.numberUri, "13800138000");
        // A column outside CITY and OPERATOR, here NAME, makes the query throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> app.getContentResolver().query(uri, new String[] {"NAME"}, null, null, null));
    }

    @Test
    public void withoutTheServiceAppCityIsEmptyAndCarrierNone() {
        // Nothing is installed or bound, so the provider still returns one row, with an empty city
        // and the carrier NONE.
        assertEquals("", query("13800138000", "CITY"));
        assertEquals("NONE", query("13800138000", "OPERATOR"));
    }
}
