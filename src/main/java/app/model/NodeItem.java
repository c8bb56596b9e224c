/*
 * Represents a tree node that the platform can parcel. Each node carries a type, name, level,
 * code, subtitle, footer, a list of NodeEntry items and a list of child nodes. writeToParcel and
 * the Parcel constructor handle the fields in the same order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NodeItem implements Parcelable {
    private final int nodeType;
    private final String nodeName;
    private final int level;
    private final String code;
    private String subtitle;
    private List<NodeEntry> items;
    private List<NodeItem> children;
    private String footer;


    protected NodeItem(Parcel in) {
        nodeType = in.readInt();
        nodeName = in.readString();
        level = in.readInt();
        code = in.readString();
        subtitle = in.readString();
        items = in.createTypedArrayList(NodeEntry.CREATOR);
        // Children are read with this class's own CREATOR, so the whole subtree is rebuilt node by
        // node. A deep tree nests that many reads.
        children = in.createTypedArrayList(CREATOR);
        footer = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nodeType);
        dest.writeString(nodeName);
        dest.writeInt(level);
        dest.writeString(code);
        dest.writeString(subtitle);
        dest.writeTypedList(items);
        dest.writeTypedList(children);
        dest.writeString(footer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NodeItem> CREATOR = new Creator<NodeItem>() {
        @Override
        public NodeItem createFromParcel(Parcel in) {
            return new NodeItem(in);
        }

        @Override
        public NodeItem[] newArray(int size) {
            return new NodeItem[size];
        }
    };
}
