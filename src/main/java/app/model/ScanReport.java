/*
 * Bundles a report's texts, one SpamCategory, and lists of contacts, attachments, sections and
 * records into one Parcelable. The Parcel constructor hands off to readFromParcel, which mirrors
 * writeToParcel field for field. Only the title and category have getters, and a report made with
 * the public no-argument constructor keeps every field null or false.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ScanReport implements Parcelable {
    private String title;
    private String subtitle;
    private String detail;
    private SpamCategory category;
    private List<ContactEntry> entries;
    private List<ReportAttachment> attachments;
    private List<NodeItem> sections;
    private List<ReportRecord> records;
    private String footerText;
    private boolean flagged;

    private void readFromParcel(Parcel source) {
        title = source.readString();
        subtitle = source.readString();
        detail = source.readString();
        // The category is written as a one-element array, so index 0 always exists here. A null
        // category travels as a null element and reads back as null.
        category = source.createTypedArray(SpamCategory.CREATOR)[0];
        entries = source.createTypedArrayList(ContactEntry.CREATOR);
        attachments = source.createTypedArrayList(ReportAttachment.CREATOR);
        sections = source.createTypedArrayList(NodeItem.CREATOR);
        records = source.createTypedArrayList(ReportRecord.CREATOR);
        footerText = source.readString();
        flagged = source.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(detail);
        // Wraps the single category in an array so it goes through writeTypedArray, matching the
        // createTypedArray read.
        dest.writeTypedArray( new SpamCategory[]{category}, 0);
        dest.writeTypedList(entries);
        dest.writeTypedList(attachments);
        dest.writeTypedList(sections);
        dest.writeTypedList(records);
        dest.writeString(footerText);
        dest.writeByte((byte) (flagged ? 1 : 0));
    }

    protected ScanReport(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScanReport> CREATOR = new Creator<ScanReport>() {
        @Override
        public ScanReport createFromParcel(Parcel in) {
            return new ScanReport(in);
        }

        @Override
        public ScanReport[] newArray(int size) {
            return new ScanReport[size];
        }
    };

    /**
     * Delegates to Object, so two reports are equal only when they are the same instance, whatever
     * their contents.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public ScanReport() {
    }

    public SpamCategory getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }
}
