/*
 * Holds one payment profile record and moves it between Android components as a Parcel or through
 * Java serialization. The Parcel constructor and writeToParcel must handle the same fields in the
 * same order. Nullable Integer and Date fields carry a leading presence byte, Dates travel as
 * epoch milliseconds, and Strings are written directly.
 */
package upstairs.android.com.salama_android.data.models.responses;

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
public class UserPaymentProfile implements Parcelable, Serializable {

    private Integer id;
    private String userable_type;
    private Integer userable_id;
    private String pt_customer_email;
    private String pt_customer_password;
    private String pt_token;
    private Date created_at;
    private Date updated_at;
    private String card_brand;
    private String last_4_digits;

    /**
     * Only the three pt_ values are set; every other field stays null, so writeToParcel emits a 0
     * presence byte for id, userable_id and both dates.
     */
    public UserPaymentProfile(String pt_customer_email, String pt_customer_password, String pt_token) {
        this.pt_customer_email=pt_customer_email;
        this.pt_customer_password=pt_customer_password;
        this.pt_token=pt_token;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side without
     * the other makes later fields read from the wrong positions.
     */
    protected UserPaymentProfile(Parcel in) {
        // nullable values are preceded by a byte telling whether a value follows
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        userable_type = in.readString();
        if (in.readByte() == 0) {
            userable_id = null;
        } else {
            userable_id = in.readInt();
        }
        pt_customer_email = in.readString();
        pt_customer_password = in.readString();
        pt_token = in.readString();
        if (in.readByte() == 0) {
            created_at = null;
        } else {
            // The long is the getTime() value from writeToParcel, so the Date comes back as the
            // same instant.
            created_at=new Date(in.readLong());
        }
        if (in.readByte() == 0) {
            updated_at = null;
        } else {
            updated_at=new Date(in.readLong());
        }
        card_brand = in.readString();
        last_4_digits = in.readString();
    }

    /**
     * Parcel readers rebuild instances through the protected constructor; newArray returns an
     * array of nulls of the requested size.
     */
    public static final Creator<UserPaymentProfile> CREATOR = new Creator<UserPaymentProfile>() {
        @Override
        public UserPaymentProfile createFromParcel(Parcel in) {
            return new UserPaymentProfile(in);
        }

        @Override
        public UserPaymentProfile[] newArray(int size) {
            return new UserPaymentProfile[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, id 7 writes byte 1 and then int 7, while a null id writes only byte 0,
        // which the reader turns back into null.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        // writeString handles null Strings itself, so these fields need no presence byte.
        dest.writeString(userable_type);
        if (userable_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(userable_id);
        }
        dest.writeString(pt_customer_email);
        dest.writeString(pt_customer_password);
        dest.writeString(pt_token);
        if (created_at == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(created_at.getTime());
        }
        if (updated_at == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(updated_at.getTime());
        }
        dest.writeString(card_brand);
        dest.writeString(last_4_digits);
    }
}
