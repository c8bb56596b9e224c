/*
 * Queries the settings-search indexables provider for its XML resources, then follows the target
 * it names. The row must point at the display-options preference XML in this package, and the
 * class it names must start as an AppCompatActivity whose preference fragment contains the
 * sortOrder preference. That proves the indexed entry opens the screen it describes.
 */
package com.syteza.contacts.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.syteza.contacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsSearchIndexablesProviderTest {

    @Test
    public void settingsSearchIndexesTheDisplayOptionsScreen() throws Exception {
        Uri uri = Uri.parse("content://com.syteza.contacts.indexables/settings/indexables_xml_res");
        String screen;
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(R.xml.preference_display_options, c.getInt(c.getColumnIndexOrThrow("xmlResId")));
            assertEquals("com.syteza.contacts", c.getString(c.getColumnIndexOrThrow("intentTargetPackage")));
            // The target class is read from the cursor rather than named in the test, so the test
            // follows whatever the provider points at.
            screen = c.getString(c.getColumnIndexOrThrow("intentTargetClass"));
        }

        // asSubclass throws if the named class is not an Activity, and the cast throws if it is
        // not an AppCompatActivity, so either mismatch fails the test.
        AppCompatActivity activity = (AppCompatActivity) Robolectric
                .buildActivity(Class.forName(screen).asSubclass(Activity.class)).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // A sortOrder preference in that fragment shows the screen really holds the display
        // options.
        assertNotNull(fragment.findPreference("sortOrder"));
    }
}
