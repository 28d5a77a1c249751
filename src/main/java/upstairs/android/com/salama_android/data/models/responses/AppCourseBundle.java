/*
 * Holds one course bundle record: its ids, texts, timestamps, course id list and two Media items.
 * It moves between Android components through a Parcel. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, and each nullable field is preceded by a presence
 * byte. CREATOR rebuilds instances through that constructor. Lombok supplies the getters, setters,
 * equals, hashCode, toString and both public constructors.
 */
package upstairs.android.com.salama_android.data.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import upstairs.android.com.salama_android.data.models.activities.Media;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class AppCourseBundle implements Parcelable {
    private Integer id;
    private String title;
    private String description;
    private Integer image_media_id;
    private Date created_at;
    private Date updated_at;
    private Integer app_id;
    private ArrayList<Integer> app_course_ids;

    private Media video_media;
    private Media image_media;

    /**
     * Reads back the fields in exactly the order writeToParcel wrote them, so a field added or
     * moved on one side must change on the other as well, or every later read gets the wrong
     * bytes.
     */
    protected AppCourseBundle(Parcel in) {
        // A presence byte of 0 means null and nothing follows; otherwise an int follows. For
        // example, an id of 7 is stored as byte 1 and then int 7.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        // Strings carry their own null marker inside Parcel, so they need no presence byte.
        title = in.readString();
        description = in.readString();
        if (in.readByte() == 0) {
            image_media_id = null;
        } else {
            image_media_id = in.readInt();
        }
        if (in.readByte() == 0) {
            created_at = null;
        } else {
            // Dates are stored as epoch milliseconds taken from getTime, so the rebuilt Date
            // equals the one written.
            created_at = new Date(in.readLong());

        }
        if (in.readByte() == 0) {
            updated_at = null;
        } else {
            updated_at = new Date(in.readLong());

        }
        if (in.readByte() == 0) {
            app_id = null;
        } else {
            app_id = in.readInt();
        }
        if (in.readByte() == 0) {
            app_course_ids = null;
        } else {
            // Integer's class loader is passed so that readArrayList can resolve the element
            // types.
            app_course_ids = in.readArrayList(Integer.class.getClassLoader());
        }

        // Media must itself be Parcelable, and a null written by writeParcelable reads back as
        // null.
        video_media = in.readParcelable(Media.class.getClassLoader());
        image_media = in.readParcelable(Media.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same scheme as the reader: write byte 0 for null, or byte 1 followed by the value.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(title);
        dest.writeString(description);
        if (image_media_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(image_media_id);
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
        if (app_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(app_id);
        }
        if (app_course_ids == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(app_course_ids);
        }

        // The two Media objects are written last, matching the final two reads in the constructor.
        dest.writeParcelable(video_media, flags);
        dest.writeParcelable(image_media, flags);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are held.
        return 0;
    }

    /**
     * Parcelable requires this field to recreate objects; newArray lets the platform build typed
     * arrays.
     */
    public static final Creator<AppCourseBundle> CREATOR = new Creator<AppCourseBundle>() {
        @Override
        public AppCourseBundle createFromParcel(Parcel in) {
            return new AppCourseBundle(in);
        }

        @Override
        public AppCourseBundle[] newArray(int size) {
            return new AppCourseBundle[size];
        }
    };
}
