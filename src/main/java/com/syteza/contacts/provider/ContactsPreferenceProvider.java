/*
 * Serves the saved contact-list filter, read from the app's default shared preferences, as a
 * one-row read-only cursor at a single content URI. onCreate registers that URI in the shared
 * static matcher, and both query and getType rely on it. Each query rebuilds the filter from
 * preferences and copies its four fields into the row. Insert, delete and update change nothing.
 */
package com.syteza.contacts.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.contacts.list.ContactListFilter;

public class ContactsPreferenceProvider extends ContentProvider {
    private static final String TAG = "AccountFilterContacts";
    private static final Uri baseUri = Uri.parse("content://com.syteza.contacts.preferences");
    private static final Uri filterUri = Uri.withAppendedPath(baseUri, "contacts_list_filter");
    private static final String[] filterColumns = {"filter_type","filter_accountName",
        "filter_accountType","filter_dataSet"};

    private static final int FILTER_OPTION = 1;
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public boolean onCreate() {
        // query and getType depend on this registration; until it runs, every match returns
        // NO_MATCH.
        uriMatcher.addURI("com.syteza.contacts.preferences", "contacts_list_filter", FILTER_OPTION);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // Any URI other than contacts_list_filter gets null rather than an empty cursor.
        if (uriMatcher.match(uri) != FILTER_OPTION) return null;

        MatrixCursor c = new MatrixCursor(filterColumns);
        // Row values must follow filterColumns order: type, account name, account type, data set.
        Object[] row = new Object[filterColumns.length];
        // Preferences are read fresh on every query, so the row reflects the stored filter at
        // query time, not at provider creation.
        ContactListFilter filter = ContactListFilter.restoreDefaultPreferences(PreferenceManager.getDefaultSharedPreferences(getContext()));
        Log.d(TAG,"ContactsPreferenceProvider - query filter:" + filter);
        row[0] = filter.filterType;
        row[1] = filter.accountName;
        row[2] = filter.accountType;
        row[3] = filter.dataSet;
        c.addRow(row);
        // Readers watching filterUri are told of changes only when a notifyChange is sent for that
        // URI.
        c.setNotificationUri(getContext().getContentResolver(), filterUri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        if (uriMatcher.match(uri) != FILTER_OPTION) return null;

        // An item type, because the result is always a single row.
        return "vnd.android.cursor.item/default_shared_preferences";
    }

    /**
     * Writes are not supported: insert returns null and delete and update report zero rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
