/*
 * Holds one user's subscription record and turns it into an Android Parcel and back, so it can be
 * passed between components. Each nullable Integer and Date is preceded by a presence byte, so
 * writeToParcel and the Parcel constructor must always read and write fields in the same order.
 */
package upstairs.android.com.salama_android.data.models.subscriptions;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import lombok.Data;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString for every field here.
 */
@Data
public class AppUserSubscription implements Parcelable
{
    private Integer id;
    private Integer app_subscription_plan_id;
    private Integer auto_renews;
    private Integer owner_id;
    private boolean is_active;
    private String plan_name;
    private float price_usd;
    private Date created_at;
    private Date updated_at;

    /**
     * Reads fields in exactly the order writeToParcel wrote them; adding, removing or reordering a
     * field on one side alone shifts every later read.
     */
    protected AppUserSubscription(Parcel in)
    {
        // A 0 byte marks a null field with no value after it, and a 1 byte means an int follows.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            app_subscription_plan_id = null;
        } else {
            app_subscription_plan_id = in.readInt();
        }
        if (in.readByte() == 0) {
            auto_renews = null;
        } else {
            auto_renews = in.readInt();
        }
        if (in.readByte() == 0) {
            owner_id = null;
        } else {
            owner_id = in.readInt();
        }
        // The primitive boolean is stored as one byte with no null flag.
        is_active = in.readByte() != 0;
        // plan_name needs no presence byte because Parcel strings already carry null.
        plan_name = in.readString();
        // price_usd is a primitive float, so it is always written and read with no flag.
        price_usd = in.readFloat();
        if (in.readByte() == 0) {
            created_at = null;
        } else {
            // Dates travel as epoch milliseconds and are rebuilt into new Date objects.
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
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        if (app_subscription_plan_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(app_subscription_plan_id);
        }
        if (auto_renews == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(auto_renews);
        }
        if (owner_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(owner_id);
        }
        dest.writeByte((byte) (is_active ? 1 : 0));
        dest.writeString(plan_name);
        dest.writeFloat(price_usd);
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
        return 0;
    }

    /**
     * Android's Parcelable contract looks up this static CREATOR to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<AppUserSubscription> CREATOR = new Creator<AppUserSubscription>() {
        @Override
        public AppUserSubscription createFromParcel(Parcel in) {
            return new AppUserSubscription(in);
        }

        @Override
        public AppUserSubscription[] newArray(int size) {
            return new AppUserSubscription[size];
        }
    };
}
