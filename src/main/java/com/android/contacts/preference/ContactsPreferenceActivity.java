/*
 * Hosts one preference fragment, filled from the display options XML, in the activity's content
 * view.
 */
package com.android.contacts.preference;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.syteza.contacts.R;

/**
 * The contacts display options screen, which settings search opens.
 */
public class ContactsPreferenceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment itself, so adding a
        // new one here would put a second copy on top of it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new DisplayOptionsFragment()).commit();
        }
    }

    public static class DisplayOptionsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Passing rootKey through shows only the subtree under that key when one is given, and
            // the whole XML when it is null.
            setPreferencesFromResource(R.xml.preference_display_options, rootKey);
        }
    }
}
