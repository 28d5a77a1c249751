/*
 * Data holder for an app user's account, payment, login-token and language details. Lombok
 * generates the accessors, equals/hashCode/toString and both constructors. It can be passed
 * between Android components as a Parcelable: writeToParcel flattens the fields in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package upstairs.android.com.salama_android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class User implements Serializable, Parcelable {
    /**
     * Declaration order sets the parameter order of the all-arguments constructor. A field added
     * here must also be written and read at matching positions in writeToParcel and the Parcel
     * constructor.
     */
    private Integer id;
    private Integer student_id;
    private String username;
    private Integer app_id;
    /**
     * created_at and updated_at are never written to the Parcel, so a User rebuilt from a Parcel
     * has both set to null.
     */
    private Date created_at;
    private Date updated_at;
    private String email;
    private String name;
    private String image;
    private Boolean is_active;
    private String birthdate;
    private String gender;
    private Integer default_payment_profile_id;
    private String default_payment_profile_type;
    private UserAddress address;
    private String client;
    private String device_token;
    private String country;
    private String google_token;
    private String facebook_token;
    private Integer payment_profiles_count;
    private Integer language_id;
    private String preferred_language;

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a single mismatch shifts every
     * later read onto the wrong bytes. Each nullable Integer is a flag byte, 0 meaning null,
     * followed by an int only when the flag is nonzero.
     */
    protected User(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            student_id = null;
        } else {
            student_id = in.readInt();
        }
        username = in.readString();
        if (in.readByte() == 0) {
            app_id = null;
        } else {
            app_id = in.readInt();
        }
        email = in.readString();
        name = in.readString();
        image = in.readString();
        // 0 = null, 1 = true, 2 = false
        byte tmpIs_active = in.readByte();
        is_active = tmpIs_active == 0 ? null : tmpIs_active == 1;
        birthdate = in.readString();
        gender = in.readString();
        if (in.readByte() == 0) {
            default_payment_profile_id = null;
        } else {
            default_payment_profile_id = in.readInt();
        }
        default_payment_profile_type = in.readString();
        // The UserAddress class loader lets the nested Parcelable be located. A null address
        // written by writeParcelable reads back as null.
        address = in.readParcelable(UserAddress.class.getClassLoader());
        client = in.readString();
        device_token = in.readString();
        country = in.readString();
        google_token = in.readString();
        facebook_token = in.readString();
        if (in.readByte() == 0) {
            payment_profiles_count = null;
        } else {
            payment_profiles_count = in.readInt();
        }
        if (in.readByte() == 0) {
            language_id = null;
        } else {
            language_id = in.readInt();
        }
        preferred_language = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, an id of 7 writes byte 1 then int 7, while a null id writes only byte 0, so
        // the reader does not call readInt.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        if (student_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(student_id);
        }
        dest.writeString(username);
        if (app_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(app_id);
        }
        dest.writeString(email);
        dest.writeString(name);
        dest.writeString(image);
        // Encodes the three states of the Boolean in one byte, matching the decoding in the Parcel
        // constructor.
        dest.writeByte((byte) (is_active == null ? 0 : is_active ? 1 : 2));
        dest.writeString(birthdate);
        dest.writeString(gender);
        if (default_payment_profile_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(default_payment_profile_id);
        }
        dest.writeString(default_payment_profile_type);
        dest.writeParcelable(address, flags);
        dest.writeString(client);
        dest.writeString(device_token);
        dest.writeString(country);
        dest.writeString(google_token);
        dest.writeString(facebook_token);
        if (payment_profiles_count == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(payment_profiles_count);
        }
        if (language_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(language_id);
        }
        dest.writeString(preferred_language);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Required by Parcelable; the framework calls createFromParcel to rebuild a User from its
     * flattened form.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            // Returns an array of nulls of the requested size, for the framework to fill.
            return new User[size];
        }
    };
}
