/*
 * Starts EncodeActivity under Robolectric, with a system contacts provider installed before every
 * test, and checks what it shows. The QR image is decoded with ZXing and compared against the
 * expected vCard, alongside the title views and the result intent. An intent carrying the encode
 * extras shows that contact. Any other intent shows the profile. Further tests cover the style
 * menu and the preference it keeps, sharing a JPEG snapshot through a FileProvider, and the
 * quoted-printable decoder on its own.
 */
package com.android.contacts.quickcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syteza.contacts.R;

import contacts.SystemContactsProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EncodeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Installed before each activity starts, so contact and profile lookups have data. The
        // names, numbers and companies expected below match what this provider holds.
        SystemContactsProvider.install();
    }

    /**
     * The code bitmap is drawn onto white with a 20 px margin on every side (40 px wider and
     * taller), giving the reader a light border around the symbol. The payload bytes are read as
     * ISO-8859-1, so the reader does not guess a charset.
     */
    private static String decodeQr(ImageView view) throws Exception {
        Bitmap code = ((BitmapDrawable) view.getDrawable()).getBitmap();
        Bitmap white = Bitmap.createBitmap(code.getWidth() + 40, code.getHeight() + 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(white);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(code, 20, 20, null);
        int[] pixels = new int[white.getWidth() * white.getHeight()];
        white.getPixels(pixels, 0, white.getWidth(), 0, 0, white.getWidth(), white.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(white.getWidth(), white.getHeight(), pixels)));
        return new QRCodeReader().decode(binary, Map.of(DecodeHintType.CHARACTER_SET, "ISO-8859-1")).getText();
    }

    private static int shown(EncodeActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * An intent with the encode action naming contact 2. The same id reappears in the result URI
     * checked below.
     */
    private static Intent wangFang() {
        return new Intent("qrcode_encode_action")
                .putExtra("qrcode_encode_name", "Wang Fang")
                .putExtra("qrcode_encode_lookupKey", "2r7-wang")
                .putExtra("qrcode_contact_id", 2L);
    }

    @Test
    public void encodeExtrasShowTheContactsVCardAndName() throws Exception {
        EncodeActivity activity = Robolectric.buildActivity(EncodeActivity.class, wangFang()).setup().get();

        TextView name = activity.findViewById(R.id.contact_detail_qrcode_title_text);
        assertEquals("Wang Fang", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(View.GONE, shown(activity, R.id.contact_detail_qrcode_title_company_text));
        assertEquals(View.GONE, shown(activity, R.id.contact_detail_qrcode_title_empty_view));
        ImageView code = activity.findViewById(R.id.qrcode_image_view);
        // The dimension is truncated to int, as the activity's bitmap width is in whole pixels.
        int dimen = (int) activity.getResources().getDimension(R.dimen.contact_detail_qrcode_encode_image_weidth);
        assertEquals(dimen, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
        assertEquals("BEGIN:VCARD\nVERSION:2.1\nFN:Wang Fang\nTEL;CELL:13800138000\nORG:Blue Harbor Trading\n"
                + "TITLE:Buyer\nEND:VCARD\n", decodeQr(code));
        // The activity sets its result to the contact's content URI, built from the contact id
        // extra 2.
        assertEquals(Uri.parse("content://com.android.contacts/contacts/2"),
                shadowOf(activity).getResultIntent().getData());
    }

    @Test
    public void theProfileShowsItsOwnCodeAfterAnotherContactsCode() throws Exception {
        // A first activity encodes Wang Fang and is left running. The profile activity built after
        // it must still encode its own card, not the earlier contact's.
        Robolectric.buildActivity(EncodeActivity.class, wangFang()).setup();
        EncodeActivity profile = Robolectric.buildActivity(EncodeActivity.class, new Intent()).setup().get();

        // The FN line keeps its CHARSET and ENCODING parameters, while its value arrives as plain
        // text rather than quoted-printable escapes.
        assertTrue(decodeQr(profile.findViewById(R.id.qrcode_image_view))
                .contains("\nFN;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:Zoë Martín\n"));
    }

    @Test
    public void otherIntentsShowTheProfile() throws Exception {
        // An intent without the encode action falls back to the profile.
        EncodeActivity activity = Robolectric.buildActivity(EncodeActivity.class, new Intent()).setup().get();

        assertEquals("Zoë Martín", ((TextView) activity.findViewById(R.id.contact_detail_qrcode_title_text)).getText().toString());
        assertEquals("Écrin Studio",
                ((TextView) activity.findViewById(R.id.contact_detail_qrcode_title_company_text)).getText().toString());
        // The empty view is shown for the profile but stays GONE for a contact, as the first test
        // checks.
        assertEquals(View.VISIBLE, shown(activity, R.id.contact_detail_qrcode_title_empty_view));
        assertTrue(decodeQr(activity.findViewById(R.id.qrcode_image_view)).contains(":Zoë Martín\n"));
    }

    @Test
    public void styleItemCyclesFiveStylesAndKeepsTheChoice() {
        EncodeActivity activity = Robolectric.buildActivity(EncodeActivity.class, new Intent()).setup().get();
        Set<Integer> backgrounds = new HashSet<>();
        // Five clicks cycle the stored style through 1, 2, 3, 4 and back to 0, since style % 5
        // gives 0 on the fifth.
        for (int style = 1; style <= 5; style++) {
            shadowOf(activity).clickMenuItem(R.id.menu_contacts_encode_switching_styles);
            assertEquals(style % 5, activity.getSharedPreferences("qrcode_encode_style_sp", 0)
                    .getInt("qrcode_encode_style_type", -1));
            // The background view is looked up afresh each round. It is absent in style 4, so only
            // four styles add a corner colour.
            ImageView background = activity.findViewById(R.id.contact_detail_qrcode_image_view);
            if (style == 4) {
                assertNull(background);
            } else {
                backgrounds.add(((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(0, 0));
            }
            assertEquals("Zoë Martín", ((TextView) activity.findViewById(R.id.contact_detail_qrcode_title_text)).getText().toString());
        }
        // Four distinct corner colours show that each style with a background paints a different
        // one.
        assertEquals(4, backgrounds.size());
    }

    @Test
    public void shareSendsTheSnapshotThroughTheFileProvider() throws Exception {
        // Storage is reported as mounted before the activity starts, so the share runs as it would
        // with storage available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // visible() attaches the window, so there is a drawn view to snapshot.
        EncodeActivity activity = Robolectric.buildActivity(EncodeActivity.class, new Intent()).setup().visible().get();

        shadowOf(activity).clickMenuItem(R.id.menu_contacts_qrshare);
        Intent chooser = null;
        // The chooser does not appear within a single idle, so the loop sleeps 10 ms and drains
        // the main looper until it does, for up to 5 seconds. On timeout chooser stays null and
        // the next line fails.
        for (long end = SystemClock.uptimeMillis() + 5000; chooser == null && SystemClock.uptimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(app).getNextStartedActivity();
        }

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.syteza.contacts.files", stream.getAuthority());
        // A JPEG file begins with the bytes FF D8, so these two checks show a real JPEG was
        // written to the cache file.
        byte[] jpeg = Files.readAllBytes(new File(activity.getCacheDir(), "myQRcode.jpg").toPath());
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // The shared URI must resolve through the content resolver, not just carry the right
        // authority.
        assertNotNull(app.getContentResolver().openInputStream(stream));
    }

    @Test
    public void quotedPrintableJoinsSoftBreaksDecodesPairsAndKeepsTheRest() {
        // The activity is only built, not set up, because the decoder needs no lifecycle.
        EncodeActivity activity = Robolectric.buildActivity(EncodeActivity.class).get();
        // "=\n" is a soft break and is dropped, joining "=C3=" and "=A9". The pair C3 A9 then
        // decodes as UTF-8 to é.
        assertEquals("FN:Zoé\n", activity.decodeQuotedPrintable("FN:Zo=C3=\n=A9\n"));
        assertEquals("a b", activity.decodeQuotedPrintable("a_b"));
        // Three escaped bytes form one UTF-8 character. The parameters before the colon pass
        // through untouched.
        assertEquals("N;CHARSET=UTF-8:王\n", activity.decodeQuotedPrintable("N;CHARSET=UTF-8:=E7=8E=8B\n"));
        assertEquals("TEL;TYPE=CELL:+86 138\n", activity.decodeQuotedPrintable("TEL;TYPE=CELL:+86 138\n"));
        // Null input gives an empty string rather than an exception.
        assertEquals("", activity.decodeQuotedPrintable(null));
    }
}
