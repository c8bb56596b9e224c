package userexperience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserExperienceReporterTest {

    @Test
    public void eventsReachTheAnalyticsProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsProvider.install();
        CountDownLatch sent = new CountDownLatch(1);

        UserExperienceReporter.reportCategory(app, "疑似诈骗");
        UserExperienceReporter.getInstance(app).sendEventWithCallback(ok -> sent.countDown(), "ZAD103");
        assertTrue(sent.await(5, TimeUnit.SECONDS));

        Uri uri = Uri.parse("content://" + AnalyticsProvider.AUTHORITY + "/app");
        try (Cursor c = app.getContentResolver().query(uri, new String[] {"Event", "type", "timestamp"}, null, null, null)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("ZCM123", c.getString(0));
            assertEquals("2", c.getString(1));
            assertTrue(c.getLong(2) > 0);
        }
    }
}
