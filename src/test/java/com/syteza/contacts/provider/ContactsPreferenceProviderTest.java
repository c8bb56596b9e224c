/*
 * Stores a contacts-list filter in the default shared preferences, then reads it back through the
 * preferences provider's filter URI. The provider must answer one row whose columns carry the
 * saved type, account name and account type, and null for a data set that was never stored.
 */
package com.syteza.contacts.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsPreferenceProviderTest {

    @Test
    public void filterUriAnswersTheSavedFilter() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() returns only after the values are written, so the provider queried next sees
        // them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("filter_type", 3)
                .putString("filter_accountName", "wang@example.com")
                .putString("filter_accountType", "com.example.mail")
                .commit();

        try (Cursor c = app.getContentResolver().query(
                Uri.parse("content://com.syteza.contacts.preferences/contacts_list_filter"), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(3, c.getInt(c.getColumnIndexOrThrow("filter_type")));
            assertEquals("wang@example.com", c.getString(c.getColumnIndexOrThrow("filter_accountName")));
            assertEquals("com.example.mail", c.getString(c.getColumnIndexOrThrow("filter_accountType")));
            // No data set was stored, so the column exists but holds null.
            assertEquals(null, c.getString(c.getColumnIndexOrThrow("filter_dataSet")));
        }
    }
}
