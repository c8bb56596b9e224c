/*
 * Turns a contact's lookup URI into its current contact URI and sets that as the activity's OK
 * result. It does not finish the activity.
 */
package com.android.contacts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

public class ContactUriHandler {

    /**
     * Resolves a contact's lookup URI to its current contact URI and hands that back as the
     * activity's result. A null URI, or one that no longer finds a contact, changes nothing.
     */
    public static void handleLookupUri(Activity activity, Uri lookupUri) {
        if (lookupUri == null) {
            return;
        }
        // lookupContact queries the contacts provider on the calling thread and returns null when
        // the lookup finds no contact, so a result is set only for a non-null URI.
        Uri contactUri = Contacts.lookupContact(activity.getContentResolver(), lookupUri);
        if (contactUri != null) {
            activity.setResult(Activity.RESULT_OK, new Intent().setData(contactUri));
        }
    }
}
