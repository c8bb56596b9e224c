/*
 * Unlike the platform contacts provider, this one holds fixed rows in an in-memory database and
 * matches only the profile, profile data, lookup and as_vcard paths. It never changes its data,
 * because insert, update and delete do nothing.
 */
package contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;

/**
 * Stand-in for the system contacts provider (authority com.android.contacts), which is not here.
 * It holds a few contacts and the user's profile in an in-memory database and answers what the QR
 * card screen asks: the profile, the profile's data rows, a lookup URI, and a contact's vCard
 * (Contacts.CONTENT_VCARD_URI/lookup key) built from its own rows, quoted-printable where a value
 * is not ASCII. install() registers it with the host.
 */
public class SystemContactsProvider extends ContentProvider {
    private static final int PROFILE = 1;
    private static final int PROFILE_DATA = 2;
    private static final int LOOKUP = 3;
    private static final int VCARD = 4;
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI("com.android.contacts", "profile", PROFILE);
        uriMatcher.addURI("com.android.contacts", "profile/data", PROFILE_DATA);
        uriMatcher.addURI("com.android.contacts", "contacts/lookup/*", LOOKUP);
        uriMatcher.addURI("com.android.contacts", "contacts/lookup/*/#", LOOKUP);
        uriMatcher.addURI("com.android.contacts", "contacts/as_vcard/*", VCARD);
    }

    /** {lookup key, display name, is profile, then mimetype suffix, data1, data4 per data row}. */
    private static final String[][] CONTACTS = {
        {"profile-1", "Zoë Martín", "1", "organization", "Écrin Studio", "Designer",
                "phone_v2", "13912345678", null, "email_v2", "zoe@ecrin.example", null},
        {"2r7-wang", "Wang Fang", "0", "phone_v2", "13800138000", null,
                "organization", "Blue Harbor Trading", "Buyer"},
        {"3r9-zhang", "张伟", "0", "phone_v2", "18607551234", null},
    };

    private SQLiteDatabase db;

    public static void install() {
        Robolectric.setupContentProvider(SystemContactsProvider.class, "com.android.contacts");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, lookup TEXT, display_name TEXT,"
                + " is_profile INTEGER)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data4 TEXT)");
        for (String[] contact : CONTACTS) {
            ContentValues values = new ContentValues();
            values.put("lookup", contact[0]);
            values.put("display_name", contact[1]);
            values.put("is_profile", contact[2]);
            long id = db.insert("contacts", null, values);
            for (int i = 3; i < contact.length; i += 3) {
                values = new ContentValues();
                values.put("contact_id", id);
                values.put("mimetype", "vnd.android.cursor.item/" + contact[i]);
                values.put("data1", contact[i + 1]);
                values.put("data4", contact[i + 2]);
                db.insert("data", null, values);
            }
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        switch (uriMatcher.match(uri)) {
            case PROFILE:
                // The caller's selection and sort order are ignored here, while the platform
                // provider applies them.
                return db.query("contacts", projection, "is_profile=1", null, null, null, null);
            case PROFILE_DATA:
                String profileRows = "contact_id IN (SELECT _id FROM contacts WHERE is_profile=1)";
                return db.query("data", projection,
                        selection == null ? profileRows : profileRows + " AND (" + selection + ")",
                        selectionArgs, null, null, sortOrder == null ? "_id" : sortOrder);
            case LOOKUP:
                return db.query("contacts", projection, "lookup=?",
                        new String[] {uri.getPathSegments().get(2)}, null, null, null);
            default:
                return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (uriMatcher.match(uri) != VCARD) {
            throw new FileNotFoundException(uri.toString());
        }
        StringBuilder vcard = new StringBuilder();
        try (Cursor c = db.rawQuery("SELECT display_name, mimetype, data1, data4 FROM contacts"
                + " LEFT JOIN data ON data.contact_id = contacts._id WHERE lookup=? ORDER BY data._id",
                new String[] {uri.getLastPathSegment()})) {
            while (c.moveToNext()) {
                if (vcard.length() == 0) {
                    vcard.append("BEGIN:VCARD\r\nVERSION:2.1\r\n");
                    appendProperty(vcard, "FN", c.getString(0));
                }
                String mimetype = String.valueOf(c.getString(1));
                if (mimetype.endsWith("/organization")) {
                    appendProperty(vcard, "ORG", c.getString(2));
                    appendProperty(vcard, "TITLE", c.getString(3));
                } else if (mimetype.endsWith("/phone_v2")) {
                    appendProperty(vcard, "TEL;CELL", c.getString(2));
                } else if (mimetype.endsWith("/email_v2")) {
                    appendProperty(vcard, "EMAIL", c.getString(2));
                }
            }
        }
        if (vcard.length() == 0) {
            throw new FileNotFoundException("No contact for " + uri);
        }
        vcard.append("END:VCARD\r\n");
        try {
            File file = File.createTempFile("vcard", ".vcf", getContext().getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(vcard.toString().getBytes(StandardCharsets.UTF_8));
            }
            ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            file.delete();
            return fd;
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        }
    }

    /**
     * Writes "NAME:value", or for a value that is not ASCII every UTF-8 byte as =XY, with soft
     * line breaks ("=" at the end of a line) that keep lines within 76 characters.
     */
    private static void appendProperty(StringBuilder vcard, String name, String value) {
        if (value == null) {
            return;
        }
        if (StandardCharsets.US_ASCII.newEncoder().canEncode(value)) {
            vcard.append(name).append(':').append(value).append("\r\n");
            return;
        }
        StringBuilder line = new StringBuilder(name + ";CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:");
        for (byte b : value.getBytes(StandardCharsets.UTF_8)) {
            if (line.length() + 3 > 75) {
                vcard.append(line).append("=\r\n");
                line.setLength(0);
            }
            line.append(String.format("=%02X", b & 0xff));
        }
        vcard.append(line).append("\r\n");
    }

    @Override
    public String getType(Uri uri) {
        // Only vCard URIs get a type here, whereas the platform provider also names the types of
        // its contact and data URIs.
        return uriMatcher.match(uri) == VCARD ? "text/x-vcard" : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored and null is returned, unlike the platform provider, which inserts the
        // row and returns its URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes here, like updates, change nothing and report 0 rows, where the platform
        // provider carries them out.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
