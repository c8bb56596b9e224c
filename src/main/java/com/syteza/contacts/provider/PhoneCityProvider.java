package com.syteza.contacts.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import operators.OperatorNames;

public class PhoneCityProvider extends ContentProvider {
    private static final int MATCH_NUMBER = 0;
    /**
     * Callers append the number as one more path segment to this base URI.
     */
    public static final Uri numberUri = Uri.parse("content://com.newcontact.phonecity.provider/number");
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // "*" matches exactly one segment, so number/12345 matches, but bare number or number/a/b
        // does not.
        uriMatcher.addURI("com.newcontact.phonecity.provider", "number/*", MATCH_NUMBER);
    }
    public static String cityColumns[] = {
        "CITY",
    };
    public static String operatorColumns[] = {
        "OPERATOR",
    };

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if (uriMatcher.match(uri) != MATCH_NUMBER) {
            // An unmatched URI yields an empty cursor using the caller's own projection.
            return new MatrixCursor(projection);
        }

        String num = uri.getPathSegments().get(/* the number */1);
        // A projection such as {"CITY", "OPERATOR"} fails the length check and throws.
        if (projection.length != 1
                || !((projection[0].equals(cityColumns[0])
                        || projection[0].equals(operatorColumns[0]))))
            // only a single city or operator column is supported
            throw new IllegalArgumentException("Unknown projection " + projection[0]);
        // true asks the lookup for the operator name, and false for the city.
        boolean is_operator = projection[0].equals(operatorColumns[0]);
        MatrixCursor c = new MatrixCursor(projection);

        Object[] row = new Object[projection.length];
        row[0] = OperatorNames.getLocalizedOperatorName(getContext(), is_operator, num);
        c.addRow(row);

        return c;
    }

    @Override
    public String getType(Uri uri) {
        // Unlike query, an unknown URI here throws instead of returning an empty result.
        if (uriMatcher.match(uri) != MATCH_NUMBER)
            throw new IllegalArgumentException("Unknown URI " + uri);
        return "vnd.android.cursor.item/phonecity-number";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // No write operations: insert returns null and delete and update report zero rows.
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
