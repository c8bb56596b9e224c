/*
 * Moves a name and a uri string through a Parcel; the private constructor reads them in the order
 * writeToParcel wrote them, so a new field goes in at the same place in both.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file or link attached to a ScanReport. Both strings travel as parcel strings, and either may be null.
 */
public class ReportAttachment implements Parcelable {
    private String name;
    private String uri;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(uri);
    }

    private ReportAttachment(Parcel in) {
        name = in.readString();
        uri = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * newArray serves the platform when it unparcels a typed array of these.
     */
    public static final Creator<ReportAttachment> CREATOR = new Creator<ReportAttachment>() {
        @Override
        public ReportAttachment createFromParcel(Parcel in) {
            return new ReportAttachment(in);
        }

        @Override
        public ReportAttachment[] newArray(int size) {
            return new ReportAttachment[size];
        }
    };
}
