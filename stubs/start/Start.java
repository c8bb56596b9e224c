package start;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.number.client.NumberServiceClient;

import com.android.contacts.quickcontact.EncodeActivity;
import com.syteza.contacts.R;
import com.syteza.contacts.provider.PhoneCityProvider;

import contacts.SystemContactsProvider;
import numberservice.PrefixNumberService;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host here; the README's start command runs it (the test
 * run leaves it out). It installs the stand-ins, opens EncodeActivity with the encode extras given
 * as -Dqr.name, -Dqr.company, -Dqr.address, -Dqr.lookupKey, -Dqr.contactId (without them, from
 * the stand-in profile), saves the screen to target/encode.png, and prints the texts shown and
 * the rows the app's three providers return, PhoneCityProvider's for -Dnumber.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SystemContactsProvider.install();
        PrefixNumberService.install(app);
        NumberServiceClient.getInstance(app).bindService();

        Intent intent = new Intent();
        if (System.getProperty("qr.name") != null || System.getProperty("qr.lookupKey") != null) {
            intent.setAction("qrcode_encode_action")
                    .putExtra("qrcode_encode_name", System.getProperty("qr.name"))
                    .putExtra("qrcodem_encode_company", System.getProperty("qr.company"))
                    .putExtra("qrcode_encode_adderss", System.getProperty("qr.address"))
                    .putExtra("qrcode_encode_lookupKey", System.getProperty("qr.lookupKey"))
                    .putExtra("qrcode_contact_id", Long.parseLong(System.getProperty("qr.contactId", "-1")));
        }
        EncodeActivity activity = Robolectric.buildActivity(EncodeActivity.class, intent).setup().visible().get();

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/encode.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("EncodeActivity, saved as target/encode.png:");
        System.out.println("  title: " + ((Toolbar) activity.findViewById(R.id.qrcode_toolbar)).getTitle());
        for (int id : new int[] {R.id.contact_detail_qrcode_title_text, R.id.contact_detail_qrcode_title_company_text,
                R.id.contact_detail_qrcode_title_position_text}) {
            TextView text = activity.findViewById(id);
            if (text.getVisibility() == View.VISIBLE) {
                System.out.println("  " + activity.getResources().getResourceEntryName(id) + ": " + text.getText());
            }
        }

        String number = System.getProperty("number", "13800138000");
        for (Uri uri : new Uri[] {Uri.withAppendedPath(PhoneCityProvider.numberUri, number),
                Uri.parse("content://com.syteza.contacts.preferences/contacts_list_filter"),
                Uri.parse("content://com.syteza.contacts.indexables/settings/indexables_xml_res")}) {
            String[][] projections = uri.getAuthority().equals(PhoneCityProvider.numberUri.getAuthority())
                    ? new String[][] {PhoneCityProvider.cityColumns, PhoneCityProvider.operatorColumns}
                    : new String[][] {null};
            for (String[] projection : projections) {
                try (Cursor c = app.getContentResolver().query(uri, projection, null, null, null)) {
                    System.out.print(uri + " " + DatabaseUtils.dumpCursorToString(c));
                }
            }
        }
    }
}
