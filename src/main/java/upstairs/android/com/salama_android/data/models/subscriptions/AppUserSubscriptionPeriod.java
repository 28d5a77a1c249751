/*
 * Holds one billing period of a user subscription, with its start, expiry and payment dates and
 * its price. It turns itself into an Android Parcel and back using a presence byte before each
 * nullable field, so the constructor and writeToParcel must keep one field order.
 * getDaysFromPeriod works out how many whole days of the period are left from the current time.
 */
package upstairs.android.com.salama_android.data.models.subscriptions;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

import lombok.Data;

@Data
public class AppUserSubscriptionPeriod implements Parcelable
{
    private Integer id;
    private Integer app_user_subscription_id;
    private Date starts_on;
    private Date expires_on;
    private Date paid_on;
    private Double price_usd;
    private Date created_at;
    private Date updated_at;

    /**
     * Reads the fields in the same order writeToParcel writes them, and each field is preceded by
     * a 0 or 1 null flag.
     */
    protected AppUserSubscriptionPeriod(Parcel in)
    {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            app_user_subscription_id = null;
        } else {
            app_user_subscription_id = in.readInt();
        }
        if (in.readByte() == 0) {
            starts_on = null;
        } else {
            starts_on = new Date(in.readLong());
        }
        if (in.readByte() == 0) {
            expires_on = null;
        } else {
            expires_on = new Date(in.readLong());
        }
        if (in.readByte() == 0) {
            paid_on = null;
        } else {
            paid_on = new Date(in.readLong());
        }
        if (in.readByte() == 0) {
            price_usd = null;
        } else {
            // price_usd is a nullable Double here and is read with readDouble, to match
            // writeDouble.
            price_usd = in.readDouble();
        }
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

    /**
     * Returns whole days left in the period, measured from now: the full length if it has not
     * started, the remaining time if it is running, and 0 once it has expired. The period,
     * starts_on and expires_on must not be null. For example, a period that started earlier and
     * expires 3 days 6 hours from now gives diff = 280800000 ms, and dividing by 86400000 gives 3.
     */
    public static Long getDaysFromPeriod(AppUserSubscriptionPeriod period)
    {
        // Each Calendar is set to the current moment, and starts and expires are then overwritten,
        // so the comparisons below work on instants.
        Calendar today = Calendar.getInstance();
        Calendar expires = Calendar.getInstance();
        Calendar starts = Calendar.getInstance();
        Long days = 0L;
        long diff;
        starts.setTime(period.getStarts_on());
        expires.setTime(period.getExpires_on());

        if (today.before(starts)) // hasn't started
        {
            // Before the start, the whole span counts: a 10.5-day period gives 907200000 ms, which
            // becomes 10 days.
            diff = expires.getTime().getTime() - starts.getTime().getTime();
        }

        else if (today.before(expires)) // period is current
        {
            diff = expires.getTime().getTime() - today.getTime().getTime();
        }
        else
        {
            // Here today is not before expires, so it is either later or the same millisecond.
            if (today.after(expires)) // expired
            {
                return 0L;
            }
            else // expires right now
            {
                // The same-millisecond case falls through to the day calculation and gives 0. The
                // long division by 86400000 truncates, so any partial day is dropped.
                diff = 0L;
            }
        }
        // whole days in milliseconds
        return (Long.parseLong("" + ((int)Math.floor(diff / 86400000L))));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        if (app_user_subscription_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(app_user_subscription_id);
        }
        if (starts_on == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(starts_on.getTime());
        }
        if (expires_on == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(expires_on.getTime());
        }
        if (paid_on == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(paid_on.getTime());
        }
        if (price_usd == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(price_usd);
        }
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

    public static final Creator<AppUserSubscriptionPeriod> CREATOR = new Creator<AppUserSubscriptionPeriod>() {
        @Override
        public AppUserSubscriptionPeriod createFromParcel(Parcel in) {
            return new AppUserSubscriptionPeriod(in);
        }

        @Override
        public AppUserSubscriptionPeriod[] newArray(int size) {
            return new AppUserSubscriptionPeriod[size];
        }
    };
}
