/*
 * Carries a record linking a subscription plan to a course path, with an optional nested
 * AppCoursePath, across Android Parcel boundaries. Lombok generates the accessors and both
 * constructors. The Parcel constructor and writeToParcel hand-code a byte layout that must match
 * field for field. Each nullable Integer is written as a presence byte, followed by an int only
 * when present, and the nested path is appended last as a Parcelable.
 */
package upstairs.android.com.salama_android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import upstairs.android.com.salama_android.data.models.responses.AppCoursePath;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class AppSubscriptionPlanPath implements Parcelable {

    private Integer id;
    private Integer app_subscription_plan_id;
    private Integer app_course_path_id;
    private Integer app_client_id;
    private Date created_at;
    private Date updated_at;
    private Integer app_course_id;
    private AppCoursePath appCoursePath;


    /**
     * Reads in exactly the order writeToParcel writes: a presence byte and then a value for id,
     * plan id, course path id, client id and course id, then the nested path. Reordering either
     * side shifts every later read. Example: a null id reads byte 0 and consumes no int, so the
     * next byte read is the plan id's flag.
     */
    protected AppSubscriptionPlanPath(Parcel in) {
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
            app_course_path_id = null;
        } else {
            app_course_path_id = in.readInt();
        }
        if (in.readByte() == 0) {
            app_client_id = null;
        } else {
            app_client_id = in.readInt();
        }
        if (in.readByte() == 0) {
            app_course_id = null;
        } else {
            app_course_id = in.readInt();
        }
        // Uses AppCoursePath's class loader so the nested Parcelable can be instantiated; it comes
        // back null if null was written.
        appCoursePath = in.readParcelable(AppCoursePath.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract so the platform can rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<AppSubscriptionPlanPath> CREATOR = new Creator<AppSubscriptionPlanPath>() {
        @Override
        public AppSubscriptionPlanPath createFromParcel(Parcel in) {
            return new AppSubscriptionPlanPath(in);
        }

        @Override
        public AppSubscriptionPlanPath[] newArray(int size) {
            return new AppSubscriptionPlanPath[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flag byte 0 means null with no int following, and 1 means an int follows; this lets
        // boxed Integer fields survive, since writeInt cannot take null.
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
        if (app_course_path_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(app_course_path_id);
        }
        if (app_client_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(app_client_id);
        }
        if (app_course_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(app_course_id);
        }
        // Written last to mirror the final read in the Parcel constructor; flags are passed
        // through to the nested object's own writeToParcel.
        dest.writeParcelable(appCoursePath, flags);
    }
}
