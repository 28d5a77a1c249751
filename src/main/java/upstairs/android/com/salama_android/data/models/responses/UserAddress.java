/*
 * Holds one address record and passes it between Android components as a Parcelable, or through
 * Java serialization. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Both methods must
 * therefore change together.
 */
package upstairs.android.com.salama_android.data.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserAddress implements Parcelable, Serializable {
    private Integer id;
    private Integer country_id;
    private String region;
    private String city;
    private String street;
    private String post_code;
    private String phone_number;
    private String mobile_number;
    private Integer addressable_id;
    private String addressable_type;

    protected UserAddress(Parcel in) {
        // Each nullable Integer is preceded by a flag byte. A flag of 0 means null and no int
        // follows, and any other value means an int follows.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            country_id = null;
        } else {
            country_id = in.readInt();
        }
        region = in.readString();
        city = in.readString();
        street = in.readString();
        post_code = in.readString();
        phone_number = in.readString();
        mobile_number = in.readString();
        if (in.readByte() == 0) {
            addressable_id = null;
        } else {
            addressable_id = in.readInt();
        }
        addressable_type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id writes only the byte 0, while an id of 7 writes byte 1 and then the int 7,
        // which matches what the constructor reads.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        if (country_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(country_id);
        }
        dest.writeString(region);
        dest.writeString(city);
        dest.writeString(street);
        dest.writeString(post_code);
        dest.writeString(phone_number);
        dest.writeString(mobile_number);
        if (addressable_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(addressable_id);
        }
        dest.writeString(addressable_type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<UserAddress> CREATOR = new Creator<UserAddress>() {
        @Override
        public UserAddress createFromParcel(Parcel in) {
            return new UserAddress(in);
        }

        @Override
        public UserAddress[] newArray(int size) {
            return new UserAddress[size];
        }
    };
}
