/*
 * Holds one subscription coupon's fields and carries them across Android Parcels, where
 * writeToParcel and the Parcel constructor (reached through CREATOR) must handle the same fields
 * in the same order.
 */
package upstairs.android.com.salama_android.data.models.subscriptions;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import lombok.Data;

@Data
public class SubscriptionCoupon implements Parcelable {

    private Integer id;
    private String coupon_code;
    private Integer app_subscription_plan_id;
    private Double discount_value;
    private String discount_unit;
    private Date starts_on;
    private Date expires_on;
    private Integer users_limit;
    private Boolean is_enabled;
    private Date created_at;
    private Date updated_at;


    /**
     * Reads fields in exactly the order writeToParcel writes them, and each nullable number comes
     * after a flag byte where 0 means null. The four Date fields are not read here, so they stay
     * null on the rebuilt copy.
     */
    protected SubscriptionCoupon(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        coupon_code = in.readString();
        if (in.readByte() == 0) {
            app_subscription_plan_id = null;
        } else {
            app_subscription_plan_id = in.readInt();
        }
        if (in.readByte() == 0) {
            discount_value = null;
        } else {
            discount_value = in.readDouble();
        }
        discount_unit = in.readString();
        if (in.readByte() == 0) {
            users_limit = null;
        } else {
            users_limit = in.readInt();
        }
        byte tmpIs_enabled = in.readByte();
        // Byte 0 restores null, 1 restores true, and any other value restores false, since
        // writeToParcel writes 2 for false.
        is_enabled = tmpIs_enabled == 0 ? null : tmpIs_enabled == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(coupon_code);
        if (app_subscription_plan_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(app_subscription_plan_id);
        }
        if (discount_value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(discount_value);
        }
        dest.writeString(discount_unit);
        if (users_limit == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(users_limit);
        }
        // Encodes the Boolean in three states so null survives the round trip: null becomes 0,
        // true becomes 1 and false becomes 2.
        dest.writeByte((byte) (is_enabled == null ? 0 : is_enabled ? 1 : 2));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to rebuild single instances and typed arrays from a Parcel.
     */
    public static final Creator<SubscriptionCoupon> CREATOR = new Creator<SubscriptionCoupon>() {
        @Override
        public SubscriptionCoupon createFromParcel(Parcel in) {
            return new SubscriptionCoupon(in);
        }

        @Override
        public SubscriptionCoupon[] newArray(int size) {
            return new SubscriptionCoupon[size];
        }
    };
}
