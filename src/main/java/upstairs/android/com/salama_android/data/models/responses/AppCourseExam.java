/*
 * Holds one course exam from a response and carries it between Android components through a
 * Parcel. Lombok's @Data supplies the getters, equals, hashCode and toString, while the setters
 * are written out by hand. writeToParcel and the Parcel constructor together define a flat format:
 * for each field sent, a presence byte (0 for null, 1 for a value) followed by the value only when
 * the byte is 1. Both methods must keep the same field order, because the reader matches fields by
 * position alone and has no names to go on.
 */
package upstairs.android.com.salama_android.data.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

import lombok.Data;
import upstairs.android.com.salama_android.data.models.CourseLanguage;
import upstairs.android.com.salama_android.data.models.Skill;
import upstairs.android.com.salama_android.data.models.activities.Media;

@Data
public class AppCourseExam implements Parcelable {
    /**
     * The numbers are boxed Integer rather than int so each one can be null; the parcel code
     * records that null with its presence byte instead of a value.
     */
    private Integer id;
    private Integer duration;
    private String title;
    private String course_code;
    private Integer order;
    private Integer max_score;
    private Integer passing_score;
    private Date deleted_at;
    private Date created_at;
    private Date updated_at;
    private CourseLanguage course_language;
    private Integer activities_count;
    private Media course_media;
    private String course_name;
    private ArrayList<Skill> skills;

    /**
     * Android finds this static field by the name CREATOR to rebuild instances: createFromParcel
     * passes the parcel to the protected constructor, and newArray returns an array whose slots
     * are all null.
     */
    public static final Creator<AppCourseExam> CREATOR = new Creator<AppCourseExam>() {
        @Override
        public AppCourseExam createFromParcel(Parcel parcel) {
            return new AppCourseExam(parcel);
        }

        @Override
        public AppCourseExam[] newArray(int size) {
            return new AppCourseExam[size];
        }
    };

    public void setId(Integer id) {
        this.id = id;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCourse_code(String course_code) {
        this.course_code = course_code;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setMax_score(Integer max_score) {
        this.max_score = max_score;
    }

    public void setPassing_score(Integer passing_score) {
        this.passing_score = passing_score;
    }

    public void setDeleted_at(Date deleted_at) {
        this.deleted_at = deleted_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(Date updated_at) {
        this.updated_at = updated_at;
    }

    public void setCourse_language(CourseLanguage course_language) {
        this.course_language = course_language;
    }

    public void setActivities_count(Integer activities_count) {
        this.activities_count = activities_count;
    }

    public void setCourse_media(Media course_media) {
        this.course_media = course_media;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setSkills(ArrayList<Skill> skills) {
        this.skills = skills;
    }

    public AppCourseExam(Integer id, Integer duration, String title, String course_code, Integer order, Integer max_score, Integer passing_score, Date deleted_at, Date created_at, Date updated_at, CourseLanguage course_language, Integer activities_count, Media course_media, String course_name, ArrayList<Skill> skills) {
        this.id = id;
        this.duration = duration;
        this.title = title;
        this.course_code = course_code;
        this.order = order;
        this.max_score = max_score;
        this.passing_score = passing_score;
        this.deleted_at = deleted_at;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.course_language = course_language;
        this.activities_count = activities_count;
        this.course_media = course_media;
        this.course_name = course_name;
        this.skills = skills;
    }

    // course_language, course_media and skills are not parceled
    protected AppCourseExam(Parcel in) {
        // Each field starts with the presence byte written by writeToParcel. A 0 means nothing
        // else was written for that field, and reading a value anyway would shift every later
        // field; for example, an id of 7 arrives as byte 1 then int 7, while a null id is just the
        // single byte 0.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            duration = null;
        } else {
            duration = in.readInt();
        }
        if (in.readByte() == 0) {
            title = null;
        } else {
            title = in.readString();
        }
        if (in.readByte() == 0) {
            course_code = null;
        } else {
            course_code = in.readString();
        }
        if (in.readByte() == 0) {
            order = null;
        } else {
            order = in.readInt();
        }
        if (in.readByte() == 0) {
            max_score = null;
        } else {
            max_score = in.readInt();
        }
        if (in.readByte() == 0) {
            passing_score = null;
        } else {
            passing_score = in.readInt();
        }
        if (in.readByte() == 0) {
            deleted_at = null;
        } else {
            deleted_at = new Date(in.readLong());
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
        if (in.readByte() == 0) {
            activities_count = null;
        } else {
            activities_count = in.readInt();
        }
        // course_name is read last to match its last place in writeToParcel; a field added to
        // either method needs the same position in the other.
        if (in.readByte() == 0) {
            course_name = null;
        } else {
            course_name = in.readString();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the constructor step for step: a null field costs one byte, and a set field
        // costs one byte plus its int, string or long.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        if (duration == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(duration);
        }
        if (title == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(title);
        }
        if (course_code == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(course_code);
        }
        if (order == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(order);
        }
        if (max_score == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(max_score);
        }
        if (passing_score == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(passing_score);
        }
        if (deleted_at == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // The three dates are sent as their getTime() milliseconds and rebuilt with new
            // Date(long), so the instant is kept exactly, since that is all a Date holds.
            dest.writeLong(deleted_at.getTime());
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
        if (activities_count == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(activities_count);
        }
        if (course_name == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(course_name);
        }
    }

    /**
     * Returns 0 because nothing written to the parcel here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
