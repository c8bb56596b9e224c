/*
 * Moves a time string and a content string through a Parcel, written and read in that order; there
 * is no public constructor, so instances come only from CREATOR.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One earlier report of the number in a ScanReport. Both strings travel as parcel strings, and either may be null.
 */
public class ReportRecord implements Parcelable {
    private String time;
    private String content;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeString(content);
    }

    private ReportRecord(Parcel in) {
        time = in.readString();
        content = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<ReportRecord> CREATOR = new Creator<ReportRecord>() {
        @Override
        public ReportRecord createFromParcel(Parcel in) {
            return new ReportRecord(in);
        }

        @Override
        public ReportRecord[] newArray(int size) {
            return new ReportRecord[size];
        }
    };
}
