/*
 * Holds a contact's display name, number and photo URI as three strings with no setters, and
 * writes them to a Parcel and reads them back in one fixed order. Any of the three may be null;
 * the tests pass null photo URIs.
 */
package studio.obralia.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A phone contact: display name, number and photo URI. Parcelable, so it travels in the
 * "KEY_CONTACT" extra and fragment argument.
 */
public class Contact implements Parcelable {

    /**
     * Rebuilds a Contact by reading three strings in the order writeToParcel wrote them. The two
     * must stay in step, or the fields end up swapped without any error.
     */
    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads fill name, number and imageUrl
            // in that order.
            return new Contact(in.readString(), in.readString(), in.readString());
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    private String name;
    private String number;
    private String imageUrl;

    public Contact(String name, String number, String imageUrl) {
        this.name = name;
        this.number = number;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a contact without a photo keeps null in that slot after the
        // round trip.
        dest.writeString(name);
        dest.writeString(number);
        dest.writeString(imageUrl);
    }
}
