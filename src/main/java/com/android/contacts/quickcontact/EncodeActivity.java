/*
 * Shows a contact's vCard, or the device profile's vCard, as a QR code over a selectable
 * background, and shares a snapshot of it. onCreate restores the saved style and builds the style
 * layout through refreshStyleView. Each onResume then runs loadContactInfo, which fills the name,
 * company, lookup key and id from the intent or from profile queries, loads and decodes the vCard,
 * and renders it through updateViews. The share item captures qrView on the main thread and writes
 * a JPEG to the cache on a worker thread, then the handler opens the share chooser. qrView must
 * exist before captureQrView runs.
 */
package com.android.contacts.quickcontact;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Profile;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.android.contacts.ContactUriHandler;
import com.android.contacts.util.StatusBarUtil;
import com.syteza.contacts.R;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public final class EncodeActivity extends AppCompatActivity {
    private static final String logTag = EncodeActivity.class.getSimpleName();
    /**
     * -1 until loadContactInfo reads an id from the intent or the profile row.
     */
    private long contactId = -1;
    /**
     * Set by loadVCard; null leaves createQrBitmap with nothing to encode.
     */
    private String vCardText;
    private String name;
    private String company;
    private String address;
    private String lookupKey;
    private Intent launchIntent;

    private boolean fromProfile = false;
    private SharedPreferences prefs;
    /**
     * 0 to 3 pick a background drawable, 4 shows the empty layout; stored under
     * "qrcode_encode_style_type".
     */
    private int styleIndex = 0;
    /**
     * Replaced on every refreshStyleView; captureQrView crops the window snapshot to its bounds.
     */
    private View qrView;
    private LayoutInflater inflater;

    /**
     * Returns null when there is no vCard text or the writer rejects the input, so callers must
     * check before showing or caching the result.
     */
    private Bitmap createQrBitmap() throws WriterException {
        if (vCardText == null) return null;
        BarcodeFormat vCardformat = BarcodeFormat.QR_CODE;
        String cs = detectUtf8Charset(vCardText);
        Map<EncodeHintType, Object> hints = null;
        // With no hint the writer uses its default character set, which covers Latin-1 text.
        if (cs != null) {
            hints = new EnumMap(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, cs);
        }
        int dimen = (int) getResources().getDimension(R.dimen.contact_detail_qrcode_encode_image_weidth);
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(vCardText, vCardformat, dimen, dimen, hints);
        } catch (IllegalArgumentException e) {
            // Unsupported format
            e.printStackTrace();
            return null;
        }
        // Trims the writer's own white border down to one pixel, so the code fills almost the
        // whole image after rescaling.
        matrix = addQuietZone(matrix, 1);
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        // All are 0 (transparent) by default
        int[] pixels = new int[width * height];
        int offset = 0;

        for (int y = 0; y < height; y++) {
            offset = y * width;
            for (int x = 0; x < width; x++) {
                // Only dark modules are painted, so the style background shows through the light
                // ones.
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.TRANSPARENT;
            }
        }

        Bitmap bitmap_origin =
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap_origin.setPixels(pixels, 0, width, 0, 0, width, height);

        Matrix m = new Matrix();
        // Stretches the trimmed matrix back to the target size: a 299×299 matrix with dimen 400 is
        // scaled by about 1.338 to roughly 400×400.
        m.postScale((float) dimen / width, (float) dimen / height);
        return Bitmap.createBitmap(bitmap_origin, 0, 0, width, height, m, true);
    }

    /**
     * Crops to the box around the dark modules and pads it by margin on every side. If that box is
     * 297×297 starting at (51,51) and margin is 1, the result is 299×299 and source (51,51) lands
     * at (1,1).
     */
    private BitMatrix addQuietZone(BitMatrix bmatrix, int margin) {
        // Construct a new matrix to hold the result
        // Note addtion by 2 is because we add margin to both the top/bottom and left/right sides.
        int[] rec = bmatrix.getEnclosingRectangle();
        int newWidth = rec[2] + 2 * margin;
        int newHeight = rec[3] + 2 * margin;
        BitMatrix result = new BitMatrix(newWidth, newHeight);
        result.clear();
        for (int i = margin; i < newWidth - margin; i++) {
            for (int j = margin; j < newHeight - margin; j++) {
                // Shifts from result coordinates back into the source box by removing the margin
                // and adding the box's left and top.
                if (bmatrix.get(i - margin + rec[0], j - margin + rec[1])) {
                    result.set(i, j);
                }
            }
        }
        return result;
    }

    /**
     * Returns a copy of the bitmap whose corners outside outerRadius are transparent.
     */
    private Bitmap roundCorners(Bitmap bitmap, int outerRadius) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap bmap = Bitmap.createBitmap(
            bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bmap);

        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

        canvas.drawRoundRect(rectF, outerRadius, outerRadius, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle was drawn, so the rectangle
        // acts as a mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, 0, 0, paint);

        return bmap;
    }

    /**
     * Columns are read by position in loadContactInfo: 0 is the MIME type and 1 is the value
     * checked for organizations. Column 2 is only logged.
     */
    public static final String[] dataProjection = {
        "mimetype", "data1", "data4"
    };

    /**
     * Returns "UTF-8" if any character lies above U+00FF.
     *
     * @param contents the contents to encode to qrcode
     * @return detected encoding if any, {@code null} otherwise
     */
    private static String detectUtf8Charset(CharSequence contents) {
        String encoding = null;
        int strLen = contents.length();
        for (int i = 0; i < strLen; i++) {
            char c = contents.charAt(i);
            // Latin-1 characters such as 'é' (U+00E9) pass, while any character above U+00FF, such
            // as '张', selects UTF-8.
            if (c > 0xFF) {
                encoding = "UTF-8";
                break;
            }
        }
        return encoding;
    }

    private void loadContactInfo(Intent intent) {
        // Only this action reads the contact from extras; any other intent, or none, shows the
        // device owner's profile.
        if (intent != null && "qrcode_encode_action".equals(intent.getAction())) {
            name = intent.getStringExtra("qrcode_encode_name");
            company = intent.getStringExtra("qrcodem_encode_company");
            address = intent.getStringExtra("qrcode_encode_adderss");
            lookupKey = intent.getStringExtra("qrcode_encode_lookupKey");
            contactId = intent.getLongExtra("qrcode_contact_id", -1);
            fromProfile = false;
        } else {
            fromProfile = true;
            Cursor profileCursor = null;
            Cursor dataCursor = null;
            try {
                // Regular profile query
                profileCursor = getContentResolver().query(
                    Profile.CONTENT_URI,
                    new String[]{Contacts._ID, Contacts.DISPLAY_NAME, Contacts.LOOKUP_KEY},
                    null,
                    null,
                    null);
                // Profile columns by index: 0 is _ID, 1 is DISPLAY_NAME and 2 is LOOKUP_KEY.
                if (profileCursor != null && profileCursor.moveToFirst()) {
                    name = profileCursor.getString(1);
                    contactId = profileCursor.getLong(0);
                    lookupKey = profileCursor.getString(2);
                    try {
                        dataCursor = getContentResolver().query(
                            Uri.withAppendedPath(Profile.CONTENT_URI, "data"),
                            dataProjection, "contact_id" + "=" + contactId, null, null);
                        if (dataCursor != null) {
                            while (dataCursor.moveToNext()) {
                                Log.d(logTag, "mimetype:" + dataCursor.getString(0));
                                Log.d(logTag, "data1:" + dataCursor.getString(1));
                                Log.d(logTag, "data4:" + dataCursor.getString(2));
                                // Each organization row overwrites company, so the last one
                                // returned wins.
                                if ("vnd.android.cursor.item/organization".equals(dataCursor.getString(0))) {
                                    company = dataCursor.getString(1);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e(logTag, e.getMessage());
                    }
                }
            } finally {
                if (dataCursor != null) {
                    dataCursor.close();
                }
                if (profileCursor != null) {
                    profileCursor.close();
                }
            }
        }
        // The vCard must be loaded before updateViews, because createQrBitmap reads vCardText.
        vCardText = loadVCard();
        updateViews();
        ContactUriHandler.handleLookupUri(this, Contacts.getLookupUri(contactId, lookupKey));
    }

    /**
     * Reads the contact's vCard without photo and decodes its quoted-printable content.
     */
    private String loadVCard() {
        // Leave the photo out of the vCard
        final Uri lookupUri = Contacts.CONTENT_VCARD_URI.buildUpon().appendPath(lookupKey)
                .appendQueryParameter("no_photo", "true").build();
        if (lookupUri == null) {
            return null;
        }
        final String rawVCard;
        AssetFileDescriptor fd = null;
        FileInputStream fis = null;
        BufferedReader br = null;
        InputStreamReader isr = null;
        try {
            // appendPath percent-encodes the lookup key, and decoding the whole string before
            // reparsing hands the provider the key as written.
            final String decodeUri = Uri.decode(lookupUri.toString());
            final Uri vCardUri = Uri.parse(decodeUri);
            fd = getContentResolver().openAssetFileDescriptor(vCardUri, "r");
            fis = fd.createInputStream();
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            String line = null;
            StringBuffer buff = new StringBuffer();
            // readLine drops "\r\n" as well as "\n", so every line ends in a bare "\n". The "=\n="
            // join in decodeQuotedPrintable relies on that.
            while ((line = br.readLine()) != null) {
                buff.append(line + "\n");
            }
            rawVCard = new String(buff);
            String result_vcard = decodeQuotedPrintable(rawVCard);
            // Cut overly long vCards and close them again
            if (result_vcard.lastIndexOf("END:VCARD") > 1500) {
                result_vcard = result_vcard.substring(0, 1500) + "\n" + "END:VCARD";
            }
            return result_vcard;
        } catch (final IOException e) {
            // A null result means updateViews shows no code.
            return null;
        } finally {
            // Readers are closed from the outermost inward, and close errors are ignored.
            try {
                if (null != br) br.close();
                if (null != isr) isr.close();
                if (null != fis) fis.close();
                if (null != fd) fd.close();
            } catch (final IOException e) {
            }
        }

    }

    /**
     * Created while the activity is constructed on the main thread, so messages from SaveQrThread
     * are handled on the main thread. Any message opens the chooser.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            shareQrCode();
        }
    };

    /**
     * Captures the QR view from the window and rounds its corners.
     */
    public Bitmap captureQrView() {
        // Must run on the main thread after layout, since it reads the decor view's drawing cache
        // and qrView's window position.
        View rootView = getWindow().getDecorView();
        rootView.buildDrawingCache();
        Bitmap bitmap = null;
        int[] location = new int[2];
        qrView.getLocationInWindow(location);
        try {

            int width = qrView.getWidth();
            int height = qrView.getHeight();
            rootView.setDrawingCacheEnabled(true);
            Bitmap source = rootView.getDrawingCache();

            if (rootView.getDrawingCache() != null
                    && !rootView.willNotCacheDrawing() && !rootView.getDrawingCache().isRecycled()) {
                // Crops inside the view's edges: a view at (40,200) of 600×800 gives a 595×795
                // crop starting at (43,203).
                bitmap = Bitmap.createBitmap(source, location[0] + 3, location[1] + 3, width - 5, height - 5);
                rootView.destroyDrawingCache();
                bitmap = roundCorners(bitmap, 10);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.statusbar_background_color));
        setContentView(R.layout.qrcode_encode);
        Toolbar toolbar = findViewById(R.id.qrcode_toolbar);
        toolbar.setTitle(getString(R.string.qrcode_item_title_text));
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The stored style survives restarts. Without a stored value the first style, 0, is used.
        prefs = getSharedPreferences("qrcode_encode_style_sp", Context.MODE_PRIVATE);
        if (prefs != null) {
            styleIndex = prefs.getInt("qrcode_encode_style_type", 0);
        }
        // Runs before onResume loads the contact, so qrView exists when the code is first
        // rendered.
        refreshStyleView();
    }

    /**
     * Writes off the main thread and always posts to the handler afterwards. If there is no
     * snapshot, an old cached file is deleted, so the chooser opens without an image.
     */
    private class SaveQrThread extends Thread {
        // Captured when the thread is created, on the main thread, which owns the views.
        private final Bitmap snapshot = captureQrView();

        @Override
        public void run() {
            // When external storage is not mounted nothing is written or deleted, and the chooser
            // uses whatever file is already cached.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Bitmap bitmap = snapshot;
                File outputImage = new File(getCacheDir(), "myQRcode.jpg");
                if (bitmap != null) {
                    boolean createFailed = false;
                    try {
                        // An existing file makes this return false rather than throw, and the
                        // stream below then overwrites it.
                        outputImage.createNewFile();
                    } catch (IOException e) {
                        createFailed = true;
                    }
                    if (createFailed == false) {
                        try {
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outputImage));
                            // Replaces the PNG data saveQrToCache may have put in this file with
                            // the rounded snapshot, which is what shareQrCode attaches.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            try {
                                bos.flush();
                                bos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Asks the media scanner to index the written file.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(outputImage));
                            sendBroadcast(intent);
                        } catch (FileNotFoundException e) {
                            // ignored
                        }
                    }
                } else if (outputImage.exists()) {
                    outputImage.delete();
                }
            }
            // Sent on every path, so the chooser opens even when nothing was saved.
            handler.sendEmptyMessage(0);
        }

    }

    /**
     * Joins soft line breaks ("=C3=\n=A9" becomes "=C3=A9"), turns '_' into a space, turns each
     * "=XY" hex pair after a line's first ':' into one byte and decodes the bytes as UTF-8, so
     * "=C3=A9" yields "é". A parameter's '=', as in "TYPE=CELL", and an '=' without a hex pair are
     * kept. Null input or any exception gives "".
     */
    public String decodeQuotedPrintable(String encoded) {
        if (encoded == null)
            return "";
        try {
            ByteArrayOutputStream baos;
            int index;
            byte[] bytes;
            int low;
            int decoded;
            int high;
            boolean inValue = false;
            // Joins only soft breaks that fall between two encoded bytes. A soft break followed by
            // plain text stays in the text.
            encoded = encoded.replace("=\n=", "=");
            final StringBuffer buffer = new StringBuffer(encoded);
            // Any character outside ASCII becomes '?' here, so non-ASCII text survives only as
            // "=XY" pairs.
            bytes = buffer.toString().getBytes("US-ASCII");
            for (int i = 0; i < bytes.length; i++) {
                final byte b = bytes[i];
                if (b != '_')
                    bytes[i] = b;
                else
                    bytes[i] = (byte) 32;
            }

            baos = new ByteArrayOutputStream();
            for (index = 0; index < bytes.length; index++) {
                final byte b = bytes[index];
                // inValue turns on at ':' and off at each line end, so an '=' in the parameters of
                // "TEL;TYPE=CELL:" is copied as written.
                if (b == ':' || b == '\n')
                    inValue = b == ':';
                if (b == '=' && inValue) {
                    try {
                        // Character.digit accepts both cases, so "=c3" and "=C3" both give 0xC3.
                        // For "=C3", high is 12 and low is 3, so the byte written is 12*16+3 =
                        // 195.
                        high = Character.digit((char) bytes[++index], 16);
                        low = Character.digit((char) bytes[++index], 16);
                        // An invalid pair such as "=ZZ" is kept as written.
                        if (high == -1 || low == -1) {
                            baos.write(b);
                            // Steps back to the '=' so the loop resumes at the first character
                            // after it. "=ZZ" is therefore copied unchanged.
                            index -= 2;
                            continue;
                        }
                        decoded = (char) ((high << 4) + low);
                        baos.write(decoded);
                    } catch (final ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else
                    baos.write(b);
            }
            return new String(baos.toByteArray(), "UTF-8");
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Replaces the cached file, the profile's own one for the profile; PNG ignores the quality
     * value.
     */
    public void saveQrToCache(Bitmap mBitmap) {
        // The profile keeps its own file, which updateViews reuses instead of re-encoding. Other
        // contacts overwrite the shared file on each render.
        File outputImage = new File(getCacheDir(), fromProfile ? "myProfileQRcode.png" : "myQRcode.jpg");
        // Deleting first guarantees a fresh file even if the new bitmap is smaller.
        if (outputImage.exists()) {
            outputImage.delete();
        }
        FileOutputStream fileOutPutStream;
        try {
            fileOutPutStream = new FileOutputStream(outputImage);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutPutStream);
            fileOutPutStream.flush();
            fileOutPutStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void shareQrCode() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Reads the file SaveQrThread just wrote or deleted.
        File media = new File(getCacheDir(), "myQRcode.jpg");
        // Without the file the send intent has no type or stream, and the chooser opens with
        // nothing attached.
        if (media.exists() && media.isFile()) {
            intent.setType("image/jpeg");
            Uri uri = FileProvider.getUriForFile(this, getResources().getString(R.string.photo_file_provider_authority),
                    media);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        Intent chooserIntent = Intent.createChooser(intent, getText(R.string.menu_share));
        try {
            startActivity(chooserIntent);
        } catch (ActivityNotFoundException ex) {
            // Shown when no activity can handle the chooser.
            Toast.makeText(this, R.string.share_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.encode_more_desktop_options, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    private void updateViews() {
        ImageView imageView = findViewById(R.id.qrcode_image_view);
        TextView textView = findViewById(R.id.contact_detail_qrcode_title_text);
        TextView textViewCompany = findViewById(R.id.contact_detail_qrcode_title_company_text);
        TextView textViewPosition = findViewById(R.id.contact_detail_qrcode_title_position_text);
        View spaceView = findViewById(R.id.contact_detail_qrcode_title_empty_view);
        // For the profile a cached PNG wins, so the code is encoded only when no cached file
        // exists.
        if (fromProfile) {
            // The profile's code has a file of its own: myQRcode.jpg holds other contacts' codes
            // and the snapshots SaveQrThread writes.
            File media = new File(getCacheDir(), "myProfileQRcode.png");
            if (media.exists()) {
                imageView.setImageBitmap(BitmapFactory.decodeFile(media.getAbsolutePath()));
            } else {
                try {
                    Bitmap bitmap = createQrBitmap();
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                        saveQrToCache(bitmap);
                    }
                } catch (WriterException e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            try {
                Bitmap bitmap = createQrBitmap();
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    saveQrToCache(bitmap);
                }
            } catch (WriterException e2) {
                e2.printStackTrace();
            }
        }
        // These views are only ever shown here, never hidden, so an empty value leaves each view
        // as the layout or an earlier call left it.
        if (!TextUtils.isEmpty(name)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(name);
        }
        if (!TextUtils.isEmpty(company)) {
            textViewCompany.setVisibility(View.VISIBLE);
            textViewCompany.setText(company);
        }
        if (!TextUtils.isEmpty(address)) {
            textViewPosition.setVisibility(View.VISIBLE);
            textViewPosition.setText(address);

        }

        // The spacer is shown only when a company or address line is present.
        if (TextUtils.isEmpty(company) && TextUtils.isEmpty(address)) {
            spaceView.setVisibility(View.GONE);
        } else {
            spaceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onResume runs after this and reads getIntent, so storing the new intent makes the next
        // render use it.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The contact is reloaded and re-rendered on every resume, including a return from the
        // share chooser.
        launchIntent = getIntent();
        loadContactInfo(launchIntent);
    }

    private void refreshStyleView() {
        LinearLayout layout = findViewById(R.id.x_contact_encode_view);
        layout.removeAllViews();
        Bitmap bitmap = null;
        // Style 4 has no background image. Styles 0 to 3 use the spring layout with their
        // drawable, and any other index falls back to the first drawable.
        if (styleIndex == 4) {
            qrView = inflater.inflate(R.layout.qrcode_encode_style_empty, layout, false);
        } else {
            qrView = inflater.inflate(R.layout.qrcode_encode_style_spring, layout, false);
            switch (styleIndex) {
                case 0:
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.contact_encode_style_one_bg);
                    break;
                case 1:
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.contact_encode_style_two_bg);
                    break;
                case 2:
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.contact_encode_style_three_bg);
                    break;
                case 3:
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.contact_encode_style_four_bg);
                    break;
                default:
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.contact_encode_style_one_bg);
                    break;
            }
            ImageView imageView = qrView.findViewById(R.id.contact_detail_qrcode_image_view);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                imageView.setImageBitmap(bitmap);
            } else {
                // In portrait the background is turned a quarter turn, so a W×H image becomes H×W.
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                Bitmap m_bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                imageView.setImageBitmap(m_bitmap);
                // Only the rotated copy is shown, so the decoded original is released right away.
                bitmap.recycle();
            }
        }
        layout.addView(qrView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                // break falls through to the superclass, whose result is returned after finish.
                break;
            }
            case R.id.menu_contacts_qrshare: {
                // The snapshot is taken here on the main thread, inside the thread's constructor.
                // The file is written when the thread runs.
                new SaveQrThread().start();
                return true;
            }
            case R.id.menu_contacts_encode_switching_styles:
                // Cycles through 0 to 4: 3 goes to 4, and 4 goes to 0. A stored value above 4,
                // such as 7, also restarts at 0.
                if (styleIndex < 4) {
                    styleIndex++;
                } else {
                    styleIndex = 0;
                }
                refreshStyleView();
                // Re-renders the code and texts after the layout under x_contact_encode_view has
                // been replaced.
                updateViews();
                // commit writes the new style synchronously, so it is saved before the handler
                // returns.
                prefs.edit().putInt(
                        "qrcode_encode_style_type", styleIndex).commit();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
