/*
 * Links two subscription plan ids with a discount value and unit, and passes the result between
 * Android components as a Parcelable. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so the two must
 * change together.
 */
package upstairs.android.com.salama_android.data.models.subscriptions;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import lombok.Data;

@Data
public class AppSubscriptionPlanDiscount implements Parcelable {
    private int id;
    private int affecting_app_subscription_plan_id;
    private int affected_app_subscription_plan_id;
    private float discount_value;
    private String discount_unit;
    private Date created_at;
    private Date updated_at;

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; any mismatch shifts every
     * later read onto the wrong bytes.
     */
    protected AppSubscriptionPlanDiscount(Parcel in) {
        id = in.readInt();
        affecting_app_subscription_plan_id = in.readInt();
        affected_app_subscription_plan_id = in.readInt();
        discount_value = in.readFloat();
        discount_unit = in.readString();
        // A leading byte marks whether each date is present
        if (in.readByte() == 0) {
            created_at = null;
        } else {
            created_at = new Date(in.readLong());
        }
        if (in.readByte() == 0) {
            updated_at = null;
        } else {
            updated_at = new Date(in.readLong());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(affecting_app_subscription_plan_id);
        dest.writeInt(affected_app_subscription_plan_id);
        dest.writeFloat(discount_value);
        dest.writeString(discount_unit);
        // Each date is written as epoch milliseconds behind a 1 or 0 flag, since a null Date has
        // no getTime; for example, a null created_at writes only byte 0.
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
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild instances, and newArray creates typed
     * arrays of the requested size.
     */
    public static final Creator<AppSubscriptionPlanDiscount> CREATOR = new Creator<AppSubscriptionPlanDiscount>() {
        @Override
        public AppSubscriptionPlanDiscount createFromParcel(Parcel in) {
            return new AppSubscriptionPlanDiscount(in);
        }

        @Override
        public AppSubscriptionPlanDiscount[] newArray(int size) {
            return new AppSubscriptionPlanDiscount[size];
        }
    };
}
