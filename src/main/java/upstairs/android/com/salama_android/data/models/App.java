/*
 * Holds one app record as a Lombok data class, which generates the getters, setters, equals,
 * hashCode, toString, no-arg and all-field constructors, and lets it pass between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order, because the parcel carries no field names. created_at and updated_at are not
 * part of that stream, so a recreated copy has them null.
 */
package upstairs.android.com.salama_android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class App implements Parcelable {
    private Integer id;
    private Integer school_id;
    private Boolean is_enabled;
    private Date created_at;
    private Date updated_at;
    private String title;
    private String description;
    private String payment_gateway_name;
    private String payment_gateway_secret;
    private String payment_gateway_username;
    private String app_courses_count;
    private String type;
    private Integer is_published;
    private String configuration;

    /**
     * Each nullable Integer is preceded by a presence byte: 0 means null and no int follows, while
     * any other value means the next int is the field's value.
     */
    protected App(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            school_id = null;
        } else {
            school_id = in.readInt();
        }
        byte tmpIs_enabled = in.readByte();
        // Decodes the tri-state byte from writeToParcel: 0 gives null, 1 gives true, and 2 gives
        // false.
        is_enabled = tmpIs_enabled == 0 ? null : tmpIs_enabled == 1;
        title = in.readString();
        description = in.readString();
        payment_gateway_name = in.readString();
        payment_gateway_secret = in.readString();
        payment_gateway_username = in.readString();
        app_courses_count = in.readString();
        type = in.readString();
        if (in.readByte() == 0) {
            is_published = null;
        } else {
            is_published = in.readInt();
        }
        configuration = in.readString();
    }

    /**
     * Android uses this to rebuild App objects and App arrays from a parcel; createFromParcel
     * hands the parcel to the protected constructor.
     */
    public static final Creator<App> CREATOR = new Creator<App>() {
        @Override
        public App createFromParcel(Parcel in) {
            return new App(in);
        }

        @Override
        public App[] newArray(int size) {
            return new App[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        if (school_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(school_id);
        }
        // Packs the Boolean as 0 for null, 1 for true and 2 for false, so a null value survives
        // the round trip instead of turning into false.
        dest.writeByte((byte) (is_enabled == null ? 0 : is_enabled ? 1 : 2));
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(payment_gateway_name);
        dest.writeString(payment_gateway_secret);
        dest.writeString(payment_gateway_username);
        dest.writeString(app_courses_count);
        dest.writeString(type);
        if (is_published == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(is_published);
        }
        dest.writeString(configuration);
    }
}
