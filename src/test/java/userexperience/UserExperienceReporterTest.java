/*
 * Checks that UserExperienceReporter turns a category report and a named event into inserts on the
 * analytics content provider, in the order they were sent. The test waits for the last event's
 * callback before it reads the inserts that the resolver recorded.
 */
package userexperience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;

@RunWith(RobolectricTestRunner.class)
public class UserExperienceReporterTest {

    @Test
    public void eventsReachTheAnalyticsProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Counted down once, from the event callback, so the assertions run only after the send
        // has reported back, on whatever thread that happens.
        CountDownLatch sent = new CountDownLatch(1);

        UserExperienceReporter.reportCategory(app, "疑似诈骗");
        UserExperienceReporter.getInstance(app).sendEventWithCallback(ok -> sent.countDown(), "ZAD103");
        assertTrue(sent.await(5, TimeUnit.SECONDS));

        // The host's content resolver keeps what reaches the analytics provider.
        List<InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        assertEquals(2, inserts.size());
        assertEquals("app", inserts.get(0).getUri().getLastPathSegment());
        ContentValues first = inserts.get(0).getContentValues();
        // Index 0 is the category report because it was sent first; the first insert carries its
        // event name, type and a positive timestamp.
        assertEquals("ZCM123", first.getAsString("Event"));
        assertEquals("2", first.getAsString("type"));
        assertTrue(first.getAsLong("timestamp") > 0);
        assertEquals("ZAD103", inserts.get(1).getContentValues().getAsString("Event"));
    }
}
