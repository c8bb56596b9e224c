/*
 * Feeds the system settings search indexer one XML preference screen of this app to index.
 * queryXmlResources turns each INDEXABLE_RES entry into a cursor row, so search results point at
 * ContactsPreferenceActivity in this package. Raw data and non-indexable keys are not offered, and
 * those queries return null.
 */
package com.syteza.contacts.provider;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.SearchIndexableResource;
import android.provider.SearchIndexablesContract;
import android.provider.SearchIndexablesProvider;

import com.android.contacts.preference.ContactsPreferenceActivity;
import com.syteza.contacts.R;

public class ContactsSearchIndexablesProvider extends SearchIndexablesProvider {
    private static final String TAG = "ContactsSearchIndexablesProvider";
    private static final int IGNORED_RANK = 2112;
    private static final int ICON_ID = R.mipmap.ic_contacts_clr_48cv_44dp;

    /**
     * Each entry bundles a rank, the preference XML to index, the target activity class name and
     * an icon.
     */
    private static SearchIndexableResource[] INDEXABLE_RES = new SearchIndexableResource[] {
            new SearchIndexableResource(IGNORED_RANK, R.xml.preference_display_options,
                    ContactsPreferenceActivity.class.getName(), ICON_ID), };

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor queryXmlResources(String[] projection) {
        // Columns come from SearchIndexablesContract, so the names passed to add below must match
        // them. MatrixCursor ignores a name that is not in this set.
        final MatrixCursor cursor = new MatrixCursor(SearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS);
        final int count = INDEXABLE_RES.length;

        for (int n = 0; n < count; n++) {
            // The entry's class name goes into intentTargetClass while className stays null.
            // Together with the MAIN action and this package, this describes an explicit launch of
            // the activity.
            cursor.newRow().add("rank", Integer.valueOf(INDEXABLE_RES[n].rank))
                    .add("xmlResId", Integer.valueOf(INDEXABLE_RES[n].xmlResId))
                    .add("className", null)
                    .add("iconResId", Integer.valueOf(INDEXABLE_RES[n].iconResId))
                    .add("intentAction", "android.intent.action.MAIN")
                    .add("intentTargetPackage", "com.syteza.contacts")
                    .add("intentTargetClass", INDEXABLE_RES[n].className);
        }

        return cursor;
    }

    @Override
    public Cursor queryRawData(String[] projection) {
        return null;
    }

    @Override
    public Cursor queryNonIndexableKeys(String[] projection) {
        return null;
    }

}
