/*
 * Checks that CallRecord equality and hashing take the data type into account. An enter and an
 * exit record for the same number must be unequal in both directions and stay apart in a HashSet,
 * while an equal rebuilt record must not be added.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallRecordTest {

    /**
     * All records share one number and differ only in the data type passed in.
     */
    private static CallRecord record(int dataType) {
        return new CallRecord.Builder().setNum("138 0013 8000").setDataType(dataType).build();
    }

    @Test
    public void anEnterAndAnExitOfOneNumberAreTwoRecordsEitherWayRound() {
        CallRecord enter = record(CallRecord.Builder.DATA_TYPE_ENTER);
        CallRecord exit = record(CallRecord.Builder.DATA_TYPE_EXIT);

        assertFalse(enter.equals(exit));
        assertFalse(exit.equals(enter));
        Set<CallRecord> records = new HashSet<>();
        records.add(enter);
        records.add(exit);
        records.add(record(CallRecord.Builder.DATA_TYPE_ENTER));
        // The rebuilt enter record merges with the first one, which needs equal hash codes as well
        // as equals.
        assertEquals(2, records.size());
    }
}
