/*
 * Passes a course path's one field between components, by Parcel as well as by Serializable. Its
 * Parcel form is a presence byte, 0 for a null id, followed by the int only when the id is set.
 */
package upstairs.android.com.salama_android.data.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import lombok.Data;

/**
 * A path through a course; the app reads only which course it belongs to.
 */
@Data
public class AppCoursePath implements Serializable, Parcelable {
    private Integer app_course_id;

    protected AppCoursePath(Parcel in) {
        app_course_id = in.readByte() == 0 ? null : in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A bare writeInt would throw on unboxing a null Integer, and the byte lets the
        // constructor restore null. Example: an id of 7 writes the byte 1 and then the int 7.
        if (app_course_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(app_course_id);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppCoursePath> CREATOR = new Creator<AppCoursePath>() {
        @Override
        public AppCoursePath createFromParcel(Parcel in) {
            return new AppCoursePath(in);
        }

        @Override
        public AppCoursePath[] newArray(int size) {
            return new AppCoursePath[size];
        }
    };
}
