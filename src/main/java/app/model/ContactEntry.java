/*
 * Holds a contact's name, phone and address as a Parcelable. Instances come either from the public
 * constructor or through CREATOR, which calls the private Parcel constructor. Only the name has a
 * getter.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactEntry implements Parcelable {
    private String name;
    private String phone;
    private String address;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(address);
    }

    public ContactEntry(String name, String phone,
                        String address) {
        this.name = name;
        this.phone = phone;
        this.address = address;
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them: name, phone, address.
     */
    private ContactEntry(Parcel in) {
        name = in.readString();
        phone = in.readString();
        address = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContactEntry> CREATOR = new Creator<ContactEntry>() {
        @Override
        public ContactEntry createFromParcel(Parcel in) {
            return new ContactEntry(in);
        }

        @Override
        public ContactEntry[] newArray(int size) {
            return new ContactEntry[size];
        }
    };

    public String getName() {
        return name;
    }
}
