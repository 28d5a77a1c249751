package upstairs.android.com.salama_android.data.models;

import android.os.Parcel;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;

/**
 * A course of the user's library with the subscription that gives access to it. equals and
 * hashCode are AppCourse's, so a copy equals the course it was made from (CoursesViewModel's
 * contains check) and works as a map key.
 */
@Getter
@Setter
public class SubscribedAppCourse extends AppCourse {

    private Boolean required_by_client;
    private Date subscribed_at;
    private Integer user_subscription_id;
    /**
     * Days left on the subscription; null when unknown.
     */
    private Long remaining_days;
    private Boolean is_active;

    public SubscribedAppCourse(AppCourse appCourse) {
        super(appCourse);
    }

    /**
     * Reads the AppCourse fields first, then this class's own, matching writeToParcel. A nullable
     * value is a byte (0 for null) followed by the value; a Boolean is one byte (0 null, 1 true,
     * 2 false).
     */
    protected SubscribedAppCourse(Parcel in) {
        super(in);
        byte tmp = in.readByte();
        required_by_client = tmp == 0 ? null : tmp == 1;
        subscribed_at = in.readByte() == 0 ? null : new Date(in.readLong());
        user_subscription_id = in.readByte() == 0 ? null : in.readInt();
        remaining_days = in.readByte() == 0 ? null : in.readLong();
        tmp = in.readByte();
        is_active = tmp == 0 ? null : tmp == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (required_by_client == null ? 0 : required_by_client ? 1 : 2));
        if (subscribed_at == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(subscribed_at.getTime());
        }
        if (user_subscription_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(user_subscription_id);
        }
        if (remaining_days == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(remaining_days);
        }
        dest.writeByte((byte) (is_active == null ? 0 : is_active ? 1 : 2));
    }

    public static final Creator<SubscribedAppCourse> CREATOR = new Creator<SubscribedAppCourse>() {
        @Override
        public SubscribedAppCourse createFromParcel(Parcel in) {
            return new SubscribedAppCourse(in);
        }

        @Override
        public SubscribedAppCourse[] newArray(int size) {
            return new SubscribedAppCourse[size];
        }
    };
}
