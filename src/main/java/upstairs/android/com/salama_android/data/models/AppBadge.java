/*
 * Holds one badge record, including its course ids and image media, as a Lombok data class that
 * can also pass between Android components as a Parcelable. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them. created_at and updated_at are not written, so a
 * recreated badge has them null.
 */
package upstairs.android.com.salama_android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import upstairs.android.com.salama_android.data.models.activities.Media;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class AppBadge implements Parcelable {
    private Integer id;
    private Integer image_media_id;
    private String short_description;
    private Date created_at;
    private Date updated_at;
    private Integer app_id;
    private ArrayList<Integer> app_course_ids;
    private Media image_media;

    /**
     * Nullable numbers and the course-id list each start with a presence byte: 0 means null, and 1
     * means the value follows.
     */
    protected AppBadge(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            image_media_id = null;
        } else {
            image_media_id = in.readInt();
        }
        short_description = in.readString();
        if (in.readByte() == 0) {
            app_id = null;
        } else {
            app_id = in.readInt();
        }
        if (in.readByte() == 0) {
            app_course_ids = null;
        } else {
            // A fresh list is needed here because readList fills an existing list rather than
            // creating one. A list that was present but empty comes back empty, not null.
            app_course_ids = new ArrayList<>();
            in.readList(app_course_ids, Integer.class.getClassLoader());
        }
        // image_media relies on the null marker that writeParcelable itself writes, so no presence
        // byte is needed. Media's class loader lets its creator be found.
        image_media = in.readParcelable(Media.class.getClassLoader());
    }

    public static final Creator<AppBadge> CREATOR = new Creator<AppBadge>() {
        @Override
        public AppBadge createFromParcel(Parcel in) {
            return new AppBadge(in);
        }

        @Override
        public AppBadge[] newArray(int size) {
            return new AppBadge[size];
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
        if (image_media_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(image_media_id);
        }
        dest.writeString(short_description);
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
        dest.writeParcelable(image_media, flags);
    }
}
