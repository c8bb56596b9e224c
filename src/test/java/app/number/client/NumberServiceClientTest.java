/*
 * Drives NumberServiceClient against the PrefixNumberService installed into the Robolectric
 * application. The first query, made before the bind, returns null and fires onServiceNotReady
 * once. Once bound, queries return a ScanReport. A reported mark shows up as the report's category
 * until deleteMark removes it. Polls with five-second deadlines wait for the asynchronous bind and
 * report.
 */
package app.number.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import app.model.CallRecord;
import app.model.ScanReport;
import numberservice.NumberCallback;
import numberservice.PrefixNumberService;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NumberServiceClientTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newClient() throws Exception {
        // The client is a process-wide singleton; each test's host gets a fresh one.
        Field instance = NumberServiceClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so null serves as the target, and getInstance then builds a new
        // client for this test.
        instance.set(null, null);
    }

    @Test
    public void queryNumberInfoWaitsForTheBindThenAnswersWithMarks() {
        // The service is installed in the application before the client is created.
        PrefixNumberService.install(app);
        NumberServiceClient client = NumberServiceClient.getInstance(app);
        AtomicInteger notReady = new AtomicInteger();
        NumberCallback callback = new NumberCallback() {
            @Override
            public void onServiceNotReady() {
                notReady.incrementAndGet();
            }
        };
        CallRecord record = new CallRecord.Builder().setNum("186-0755-1234").build();

        assertNull(client.queryNumberInfo(record, callback));
        assertEquals(1, notReady.get());
        // The queued query binds on the client's own thread.
        long end = SystemClock.uptimeMillis() + 5000;
        // Polls the client's service field, which is set once the bind completes. If the 5000 ms
        // deadline passes, the next query returns null and the test fails there.
        while (client.service == null && SystemClock.uptimeMillis() < end) {
            Thread.yield();
        }

        ScanReport report = client.queryNumberInfo(record, callback);
        assertEquals("深圳", report.getTitle());
        assertNull(report.getCategory());

        // The mark is reported and later deleted under the digits-only number, yet it shows on
        // queries for the dashed number, so the client must treat the two alike.
        client.reportNumber("18607551234", "快递", 6, 3);
        end = SystemClock.uptimeMillis() + 5000;
        // The report lands asynchronously, so the query repeats until a category appears or five
        // seconds pass.
        while ((report = client.queryNumberInfo(record, callback)).getCategory() == null
                && SystemClock.uptimeMillis() < end) {
            Thread.yield();
        }
        assertEquals("快递", report.getCategory().getLabel());
        client.deleteMark("18607551234");
        // No polling here: the deletion must be visible to the very next query.
        assertNull(client.queryNumberInfo(record, callback).getCategory());
        // Still 1, since queries after the bind no longer call onServiceNotReady.
        assertEquals(1, notReady.get());
        assertEquals("深圳联通", NumberServiceClient.getOperatorName(app, "18607551234"));
    }
}
