/*
 * Describes a spam marking for a number as a Parcelable: type, level, label, count and three
 * flags. All instance fields are final and are set only by the Parcel constructor, so instances
 * are created through CREATOR. A static map, filled when the class loads, pairs label strings with
 * integer codes.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.ArrayMap;

import java.util.Map;

public class SpamCategory implements Parcelable {

    /**
     * Shared by all instances. The static block fills it with eleven label strings mapped to the
     * codes 0 through 10.
     */
    private static Map<String,Integer> categoryCodes = new ArrayMap<>();
    private final int markType;
    private final int markLevel;
    private final String label;
    private final int markCount;
    private final boolean flagged;
    private final boolean blocked;
    private final boolean reported;

    static {
        // 标签
        categoryCodes.put("\u65e0\u6807\u8bb0",0);
        categoryCodes.put("\u5e7f\u544a\u63a8\u9500",1);
        categoryCodes.put("\u4fdd\u9669\u9500\u552e",2);
        categoryCodes.put("\u7591\u4f3c\u8bc8\u9a97",3);
        categoryCodes.put("\u9a9a\u6270\u7535\u8bdd",4);
        categoryCodes.put("\u623f\u4ea7\u4e2d\u4ecb",5);
        categoryCodes.put("\u5feb\u9012\u670d\u52a1",6);
        categoryCodes.put("\u5916\u5356\u9001\u9910",7);
        categoryCodes.put("\u51fa\u79df\u53f8\u673a",8);
        categoryCodes.put("\u62db\u8058\u730e\u5934",9);
        categoryCodes.put("\u91d1\u878d\u7406\u8d22",10);
    }

    public String getLabel() {
        return label;
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Because the fields are final, each
     * must be assigned exactly once here.
     */
    protected SpamCategory(Parcel in) {
        markType = in.readInt();
        markLevel = in.readInt();
        label = in.readString();
        markCount = in.readInt();
        flagged = in.readByte() != 0;
        blocked = in.readByte() != 0;
        reported = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(markType);
        dest.writeInt(markLevel);
        dest.writeString(label);
        dest.writeInt(markCount);
        // Each flag takes one byte, so the three flags add three bytes after the count.
        dest.writeByte((byte) (flagged ? 1 : 0));
        dest.writeByte((byte) (blocked ? 1 : 0));
        dest.writeByte((byte) (reported ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the Parcel constructor, which is the only way shown to create
     * one.
     */
    public static final Creator<SpamCategory> CREATOR = new Creator<SpamCategory>() {
        @Override
        public SpamCategory createFromParcel(Parcel in) {
            return new SpamCategory(in);
        }

        @Override
        public SpamCategory[] newArray(int size) {
            return new SpamCategory[size];
        }
    };
}
