/*
 * Holds one course track and carries it three ways: Room builds rows through the eleven-argument
 * constructor, Gson fills it from the track JSON, and Parcel passes it between Android components.
 * A Parcel has no field names, so the Parcel constructor and writeToParcel must keep the same
 * field order. A new field has to be added to both at the same place, or every later field reads
 * shifted bytes.
 */
package upstairs.android.com.salama_android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * A track of a course: a row of the `tracks` table (see DaoAccess_Impl), and the body of
 * GET api/app/app_courses/tracks/{track_id}, which also carries the track's nodes.
 */
@Data
@Entity(tableName = "tracks")
public class Track implements Parcelable {

    /**
     * Boxed so that an unsaved track can hold null and Room generates the key on insert; the
     * Parcel form keeps that null through its presence byte.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;
    private String course_code;
    private String title;
    private int order;
    private String outcomes;
    private Date created_at;
    private Date updated_at;
    private Date deleted_at;
    private int activitiesCount;
    private int milestonesCount;
    private Double totalScore;
    /**
     * Stored in the columns language_id, alpha3, alpha2, english and native_language.
     */
    @Embedded
    private CourseLanguage course_language;
    /**
     * Not stored in `tracks` (TrackAndNodes reads them from `TrackNode`) and not parcelled.
     */
    @Ignore
    private List<TrackNode> nodes;

    /**
     * Room builds rows through this constructor, since the Parcel one is ignored; course_language
     * is not a parameter, so Room sets it afterwards through the setter Lombok generates.
     */
    public Track(Long id, String course_code, String title, int order, String outcomes, Date created_at, Date updated_at, Date deleted_at, int activitiesCount, int milestonesCount, Double totalScore) {
        this.id = id;
        this.course_code = course_code;
        this.title = title;
        this.order = order;
        this.outcomes = outcomes;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.deleted_at = deleted_at;
        this.activitiesCount = activitiesCount;
        this.milestonesCount = milestonesCount;
        this.totalScore = totalScore;
    }

    /**
     * Reads in the order writeToParcel writes. A nullable number or date is a presence byte (0
     * for null) followed by the value.
     */
    @Ignore
    protected Track(Parcel in) {
        id = in.readByte() == 0 ? null : in.readLong();
        course_code = in.readString();
        title = in.readString();
        order = in.readInt();
        outcomes = in.readString();
        created_at = readDate(in);
        updated_at = readDate(in);
        deleted_at = readDate(in);
        activitiesCount = in.readInt();
        milestonesCount = in.readInt();
        totalScore = in.readByte() == 0 ? null : in.readDouble();
        // Read last because writeToParcel writes it last; readParcelable gives back null when a
        // null course_language was written.
        course_language = in.readParcelable(CourseLanguage.class.getClassLoader());
    }

    private static Date readDate(Parcel in) {
        // Example: a 1 byte followed by 1000 gives a Date one second after the epoch, while a lone
        // 0 byte gives null and no long is read.
        return in.readByte() == 0 ? null : new Date(in.readLong());
    }

    /**
     * Counterpart of readDate: one presence byte, then the milliseconds from getTime only when the
     * date is set.
     */
    private static void writeDate(Parcel dest, Date date) {
        if (date == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(date.getTime());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same presence-byte scheme for the boxed id; a bare writeLong would throw on unboxing a
        // null id.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(course_code);
        dest.writeString(title);
        dest.writeInt(order);
        dest.writeString(outcomes);
        writeDate(dest, created_at);
        writeDate(dest, updated_at);
        writeDate(dest, deleted_at);
        dest.writeInt(activitiesCount);
        dest.writeInt(milestonesCount);
        if (totalScore == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(totalScore);
        }
        // flags are passed on to the nested Parcelable unchanged.
        dest.writeParcelable(course_language, flags);
    }

    /**
     * Zero, because no file descriptors are carried.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel unmarshalling looks up this public static field named CREATOR; it builds each Track
     * through the Parcel constructor.
     */
    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}
