/*
 * Holds the fields shared by every activity node and lets a node be passed between Android
 * components as a Parcelable. A Parcel has no field names, only a sequence of primitives, so the
 * Parcel constructor and writeToParcel must read and write the same values in the same order. Each
 * nullable number or date is preceded by a presence byte, and dates travel as epoch milliseconds.
 * CREATOR is how Android rebuilds instances, and Lombok supplies accessors, equality and toString.
 */
package upstairs.android.com.salama_android.data.models.activities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok builds equals and hashCode from the declared fields using each field's own equals.
 * Setters make nodes mutable, so a node used as a hash key must not be changed afterwards.
 */
@EqualsAndHashCode
@ToString
@Getter
@Setter
public class ActivityNode implements Parcelable{

    private Long    id;
    private String  title;
    private Integer activity_id;
    private String  activity_type;
    private Date    created_at;
    private Date    updated_at;
    private Integer skill_id;
    private Integer score;
    private Integer time;
    private Integer instructions_media_id;
    private String  answer_explanation;
    private Integer autoplay_instructions;
    private NodeActivityType type;
    private Media   instructions_media;

    /**
     * Leaves every field null; the subclasses declare no constructor, so their implicit
     * constructors call this one.
     */
    public ActivityNode() {}

    /**
     * Assigns each argument straight to its field without validation or copying, so the Date and
     * Media objects stay shared with the caller.
     */
    public ActivityNode(Long id, String title, Integer activity_id, String activity_type, Date created_at, Date updated_at, Integer skill_id, Integer score, Integer time, Integer instructions_media_id, String answer_explanation, Integer autoplay_instructions, NodeActivityType type, Media instructions_media) {
        this.id                     = id;
        this.title                  = title;
        this.activity_id            = activity_id;
        this.activity_type          = activity_type;
        this.created_at             = created_at;
        this.updated_at             = updated_at;
        this.skill_id               = skill_id;
        this.score                  = score;
        this.time                   = time;
        this.instructions_media_id  = instructions_media_id;
        this.answer_explanation     = answer_explanation;
        this.autoplay_instructions  = autoplay_instructions;
        this.type                   = type;
        this.instructions_media     = instructions_media;
    }

    /**
     * Reads in exactly the order writeToParcel wrote. For a nullable field a zero byte means null
     * and any other byte means a value follows: the bytes 1 then 42 for score yield 42, while a
     * lone 0 yields null and consumes nothing more.
     */
    protected ActivityNode(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        title = in.readString();
        if (in.readByte() == 0) {
            activity_id = null;
        } else {
            activity_id = in.readInt();
        }
        activity_type = in.readString();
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
        if (in.readByte() == 0) {
            skill_id = null;
        } else {
            skill_id = in.readInt();
        }
        if (in.readByte() == 0) {
            score = null;
        } else {
            score = in.readInt();
        }
        if (in.readByte() == 0) {
            time = null;
        } else {
            time = in.readInt();
        }
        if (in.readByte() == 0) {
            instructions_media_id = null;
        } else {
            instructions_media_id = in.readInt();
        }
        answer_explanation = in.readString();
        if (in.readByte() == 0) {
            autoplay_instructions = null;
        } else {
            autoplay_instructions = in.readInt();
        }
        // Uses Media's class loader so the nested Parcelable type can be resolved; this stays last
        // to mirror the last write.
        instructions_media = in.readParcelable(Media.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(title);
        if (activity_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(activity_id);
        }
        dest.writeString(activity_type);
        if (created_at == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // A Date one second past the epoch is written as 1000L.
            dest.writeLong(created_at.getTime());
        }
        if (updated_at == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(updated_at.getTime());
        }
        if (skill_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(skill_id);
        }
        if (score == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(score);
        }
        if (time == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(time);
        }
        if (instructions_media_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(instructions_media_id);
        }
        dest.writeString(answer_explanation);
        if (autoplay_instructions == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(autoplay_instructions);
        }
        dest.writeParcelable(instructions_media, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls.
     */
    public static final Creator<ActivityNode> CREATOR = new Creator<ActivityNode>() {
        @Override
        public ActivityNode createFromParcel(Parcel in) {
            return new ActivityNode(in);
        }

        @Override
        public ActivityNode[] newArray(int size) {
            return new ActivityNode[size];
        }
    };
}
