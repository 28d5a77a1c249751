/*
 * Holds one course record as a mutable bean, with accessors, equals, hashCode and toString
 * generated by Lombok, and lets it be passed between Android components through Parcelable.
 * writeToParcel flattens the fields in a fixed order and puts a presence byte before each nullable
 * value. The Parcel constructor, reached through CREATOR, reads them back in that same order. A
 * field added, removed or moved in one method must change at the same position in the other, or
 * every later field is read from the wrong bytes. Nested Media objects and AppTag lists travel
 * inside the same parcel.
 */
package upstairs.android.com.salama_android.data.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import upstairs.android.com.salama_android.data.models.activities.Media;

/*
    Tags list ------- Active Course Path id ----- tracks Count
* */

@Data
@NoArgsConstructor
@ToString
@EqualsAndHashCode
public class AppCourse implements Parcelable {

    /**
     * Every field is boxed or a reference so that each can be null, and the parcel code keeps null
     * apart from zero or false for each one.
     */
    private Integer id;
    private Integer app_id;
    private Boolean is_enabled;
    private Date created_at;
    private Date updated_at;
    private String course_code;
    private String title;
    private String description;
    private Integer views;
    private Integer active_app_course_path_id;
    private Integer tracks_count;
    private String course_description;
    private Integer image_media_id;
    private Integer video_media_id;
    private Integer duration_hours;
    /**
     * Lists of ids are written with writeList and rebuilt into newly made ArrayList instances on
     * read.
     */
    private ArrayList<Integer> required_app_course_ids;
    private ArrayList<Integer> app_subscription_plan_ids;
    private Float app_course_rating;
    private Media image_media;
    private ArrayList<AppTag> tags;
    private Integer app_course_app_users_count;
    private Media video_media;

    /**
     * Assigns every field as given. Lists, dates and media are stored by reference, so later
     * changes the caller makes to them show through this object.
     */
    public AppCourse(Integer id, Integer app_id, Boolean is_enabled, Date created_at, Date updated_at, String course_code,
                     String title, String description, Integer views, Integer active_app_course_path_id, Integer tracks_count,
                     String course_description, Integer image_media_id, Integer video_media_id,
                     Integer duration_hours, ArrayList<Integer> required_app_course_ids,
                     ArrayList<Integer> app_subscription_plan_ids, Float app_course_rating, Media image_media,
                     ArrayList<AppTag> tags, Integer app_course_app_users_count, Media video_media) {
        this.id = id;
        this.app_id = app_id;
        this.is_enabled = is_enabled;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.course_code = course_code;
        this.title = title;
        this.description = description;
        this.views = views;
        this.active_app_course_path_id = active_app_course_path_id;
        this.tracks_count = tracks_count;
        this.course_description = course_description;
        this.image_media_id = image_media_id;
        this.video_media_id = video_media_id;
        this.duration_hours = duration_hours;
        this.required_app_course_ids = required_app_course_ids;
        this.app_subscription_plan_ids = app_subscription_plan_ids;
        this.app_course_rating = app_course_rating;
        this.image_media = image_media;
        this.tags = tags;
        this.app_course_app_users_count = app_course_app_users_count;
        this.video_media = video_media;
    }

    /**
     * Builds a minimal course with only id and title. Every other field stays null, which
     * writeToParcel encodes as absent.
     */
    public AppCourse(Integer id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Shallow copy: Lombok getters return the fields themselves, so the lists, Date and Media
     * objects are shared with other, and mutating one course's tags also changes the other's.
     */
    public AppCourse(AppCourse other) {
        this.id = other.getId();
        this.app_id = other.getApp_id();
        this.is_enabled = other.getIs_enabled();
        this.created_at = other.getCreated_at();
        this.updated_at = other.getUpdated_at();
        this.course_code = other.getCourse_code();
        this.title = other.getTitle();
        this.image_media_id = other.getImage_media_id();
        this.video_media_id = other.getVideo_media_id();
        this.duration_hours = other.getDuration_hours();
        this.required_app_course_ids = other.getRequired_app_course_ids();
        this.app_subscription_plan_ids = other.getApp_subscription_plan_ids();
        this.app_course_rating = other.getApp_course_rating();
        this.image_media = other.getImage_media();
        this.description = other.getDescription();
        this.views = other.getViews();
        this.active_app_course_path_id = other.getActive_app_course_path_id();
        this.tags = other.getTags();
        this.tracks_count = other.getTracks_count();
        this.course_description = other.getCourse_description();
        this.app_course_app_users_count = other.getApp_course_app_users_count();
        this.video_media = other.getVideo_media();
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A presence byte of 0 means null;
     * anything else means the value follows.
     */
    protected AppCourse(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            app_id = null;
        } else {
            app_id = in.readInt();
        }
        // Boolean uses one tri-state byte and no separate presence byte: 0 is null, 1 is true and
        // 2 is false. For example, false is written as 2, and since 2 is not 1 it reads back as
        // false.
        byte tmpIs_enabled = in.readByte();
        is_enabled = tmpIs_enabled == 0 ? null : tmpIs_enabled == 1;
        if (in.readByte() == 0) {
            created_at = null;
        } else {
            // Dates travel as epoch milliseconds from getTime, so only the instant is restored.
            created_at = new Date(in.readLong());
        }
        if (in.readByte() == 0) {
            updated_at = null;
        } else {
            updated_at = new Date(in.readLong());
        }
        // No presence byte here because readString returns null by itself when writeString was
        // given null.
        course_code = in.readString();
        title = in.readString();
        description = in.readString();
        if (in.readByte() == 0) {
            views = null;
        } else {
            views = in.readInt();
        }
        if (in.readByte() == 0) {
            active_app_course_path_id = null;
        } else {
            active_app_course_path_id = in.readInt();
        }
        if (in.readByte() == 0) {
            tracks_count = null;
        } else {
            tracks_count = in.readInt();
        }
        course_description = in.readString();
        if (in.readByte() == 0) {
            image_media_id = null;
        } else {
            image_media_id = in.readInt();
        }
        if (in.readByte() == 0) {
            video_media_id = null;
        } else {
            video_media_id = in.readInt();
        }
        if (in.readByte() == 0) {
            duration_hours = null;
        } else {
            duration_hours = in.readInt();
        }
        if (in.readByte() == 0) {
            required_app_course_ids = null;
        } else {
            // A new empty list is created first because readList fills a list the caller supplies.
            // Integer's class loader is enough for the boxed values.
            required_app_course_ids = new ArrayList<Integer>();
            in.readList(required_app_course_ids, Integer.class.getClassLoader());
        }
        if (in.readByte() == 0) {
            app_subscription_plan_ids = null;
        } else {
            app_subscription_plan_ids = new ArrayList<Integer>();
            in.readList(app_subscription_plan_ids, Integer.class.getClassLoader());
        }
        if (in.readByte() == 0) {
            app_course_rating = null;
        } else {
            app_course_rating = in.readFloat();
        }
        if (in.readByte() == 0) {
            image_media = null;
        } else {
            // readParcelable needs Media's class loader to resolve the Media class named in the
            // parcel and its CREATOR.
            image_media = in.readParcelable(Media.class.getClassLoader());
        }
        if (in.readByte() == 0) {
            tags = null;
        } else {
            tags = new ArrayList<AppTag>();
            // Elements come back as AppTag only if AppTag itself can be written by writeList, for
            // example as a Parcelable or Serializable.
            in.readList(tags, AppTag.class.getClassLoader());
        }
        if (in.readByte() == 0) {
            app_course_app_users_count = null;
        } else {
            app_course_app_users_count = in.readInt();
        }
        if (in.readByte() == 0) {
            video_media = null;
        } else {
            video_media = in.readParcelable(Media.class.getClassLoader());
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here is the wire format the Parcel constructor expects. The flags are
     * passed on unchanged to the nested Media parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable field gets a presence byte of 1 or 0 before its value, so a null id costs
        // one byte and no int.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        if (app_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(app_id);
        }
        // Nested ternary maps null to 0, true to 1 and false to 2, matching the single-byte read
        // in the constructor.
        dest.writeByte((byte) (is_enabled == null ? 0 : is_enabled ? 1 : 2));
        if (created_at == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // A null date writes no long at all, which is why the reader checks the presence byte
            // before calling readLong.
            dest.writeLong(created_at.getTime());
        }
        if (updated_at == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(updated_at.getTime());
        }
        // Strings are written without a presence byte; writeString carries null itself.
        dest.writeString(course_code);
        dest.writeString(title);
        dest.writeString(description);
        if (views == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(views);
        }
        if (active_app_course_path_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(active_app_course_path_id);
        }
        if (tracks_count == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(tracks_count);
        }
        dest.writeString(course_description);
        if (image_media_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(image_media_id);
        }
        if (video_media_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(video_media_id);
        }
        if (duration_hours == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(duration_hours);
        }
        if (required_app_course_ids == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // writeList tags each element with its type, which lets readList restore Integers
            // without a fixed element count.
            dest.writeList(required_app_course_ids);
        }
        if (app_subscription_plan_ids == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(app_subscription_plan_ids);
        }
        if (app_course_rating == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(app_course_rating);
        }
        if (image_media == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // writeParcelable records Media's class name before its contents; readParcelable on
            // the other side uses it to pick the creator.
            dest.writeParcelable(image_media, flags);
        }
        if (tags == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Each AppTag is written with a type tag, and the reader rebuilds the tags using
            // AppTag's class loader.
            dest.writeList(tags);
        }
        if (app_course_app_users_count == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(app_course_app_users_count);
        }
        if (video_media == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeParcelable(video_media, flags);
        }
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances when unpacking a
     * parcel.
     */
    public static final Creator<AppCourse> CREATOR = new Creator<AppCourse>() {
        @Override
        public AppCourse createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which reads every field back in
            // writeToParcel's order.
            return new AppCourse(in);
        }

        @Override
        public AppCourse[] newArray(int size) {
            // Returns an array of nulls of the requested size, for Parcel methods that read typed
            // arrays.
            return new AppCourse[size];
        }
    };
}
