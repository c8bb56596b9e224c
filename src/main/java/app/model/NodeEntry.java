/*
 * Carries a label and value pair across a Parcel; writeToParcel and the private constructor must
 * keep the same order, label then value, or the two swap on arrival.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A leaf row of a NodeItem. Both strings travel as parcel strings, and either may be null.
 */
public class NodeEntry implements Parcelable {
    private String label;
    private String value;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(value);
    }

    private NodeEntry(Parcel in) {
        label = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors among the contents.
        return 0;
    }

    public static final Creator<NodeEntry> CREATOR = new Creator<NodeEntry>() {
        @Override
        public NodeEntry createFromParcel(Parcel in) {
            return new NodeEntry(in);
        }

        @Override
        public NodeEntry[] newArray(int size) {
            return new NodeEntry[size];
        }
    };
}
