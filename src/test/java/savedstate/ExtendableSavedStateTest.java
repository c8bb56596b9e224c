/*
 * Round-trips an ExtendableSavedState through a Parcel: two named Bundles go into its states map,
 * the state is written, and it is read back through CREATOR. The test then checks that both
 * entries and the EMPTY_STATE super state survive.
 */
package savedstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtendableSavedStateTest {

    @Test
    public void namedBundlesComeBackThroughAParcel() {
        ExtendableSavedState state = new ExtendableSavedState(AbsSavedState.EMPTY_STATE);
        Bundle first = new Bundle();
        first.putInt("checked", 3);
        Bundle second = new Bundle();
        second.putString("title", "Work");
        state.states.put("first", first);
        state.states.put("second", second);

        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so without rewinding to 0 the
        // CREATOR would read nothing that was written.
        parcel.setDataPosition(0);
        ExtendableSavedState read = ExtendableSavedState.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(2, read.states.size());
        assertEquals(3, read.states.get("first").getInt("checked"));
        assertEquals("Work", read.states.get("second").getString("title"));
        assertSame(AbsSavedState.EMPTY_STATE, read.getSuperState());
    }
}
