/*
 * A view saved state that carries, beside the superclass state, a map of named Bundles, so
 * separate parts can each save their own state under a string key. The map is written as a count,
 * then a keys array, then a bundles array. The private Parcel constructor reads them in the same
 * order and rebuilds the map pair by pair. The creator passes on a class loader when it receives
 * one.
 */
package savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState
{
	public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
			new Parcelable.ClassLoaderCreator<ExtendableSavedState>()
			{
				@Override
				public ExtendableSavedState createFromParcel(Parcel in)
				{
					return new ExtendableSavedState(in, null);
				}

				@Override
				public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader)
				{
					return new ExtendableSavedState(in, loader);
				}

				@Override
				public ExtendableSavedState[] newArray(int size)
				{
					return new ExtendableSavedState[size];
				}
			};

	/**
	 * Starts empty for a new state; callers put and read bundles by key.
	 */
	public final SimpleArrayMap<String, Bundle> states;

	@Override
	public String toString()
	{
		return "ExtendableSavedState{" +
				Integer.toHexString(System.identityHashCode(this)) +
				" states=" + states + "}";
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		super.writeToParcel(out, flags);
		final int size = states.size();
		out.writeInt(size);
		// Keys and bundles share index i, which is what pairs them again on read.
		String[] keys = new String[size];
		Bundle[] bundles = new Bundle[size];
		for (int i = 0; i < size; i++)
		{
			keys[i] = states.keyAt(i);
			bundles[i] = states.valueAt(i);
		}
		out.writeStringArray(keys);
		out.writeTypedArray(bundles, 0);
	}

	private ExtendableSavedState(Parcel in, ClassLoader loader) {
		super(in, loader);
		final int size = in.readInt();
		String[] keys = new String[size];
		in.readStringArray(keys);
		Bundle[] bundles = new Bundle[size];
		in.readTypedArray(bundles, Bundle.CREATOR);
		this.states = new SimpleArrayMap<>(size);
		for (int i = 0; i < size; i++) {
			states.put(keys[i], bundles[i]);
		}
	}

	public ExtendableSavedState(Parcelable superState)
	{
		super(superState);
		this.states = new SimpleArrayMap<>();
	}
}
