/*
 * Stores one result for a node (result text, score, two timestamps, the node itself, a course id
 * and a title) and carries it across Android components by Parcel, while also declaring
 * Serializable. writeToParcel and the Parcel constructor must visit the fields in the same order.
 * The two dates and app_course_id are each preceded by a presence byte, and the nested node is
 * written as its own Parcelable.
 */
package upstairs.android.com.salama_android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class UserNodeResult implements Parcelable, Serializable {
    private int id;
    private int app_course_app_user_id;
    private int node_id;
    private int exam_variation_node_id;
    private String result;
    private float score;
    private Date created_at, updated_at;
    private TrackNode node;

    private Integer app_course_id;
    private String title;

    /**
     * The course_exam argument is stored in node, and all eleven values are assigned as given
     * without any checks.
     */
    public UserNodeResult(int id, int app_course_app_user_id, int node_id, int exam_variation_node_id, String result, float score, Date created_at, Date updated_at, TrackNode course_exam, Integer app_course_id, String title) {
        this.id = id;
        this.app_course_app_user_id = app_course_app_user_id;
        this.node_id = node_id;
        this.exam_variation_node_id = exam_variation_node_id;
        this.result = result;
        this.score = score;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.node = course_exam;
        this.app_course_id = app_course_id;
        this.title = title;
    }

    /**
     * An empty constructor lets code create the object first and fill it through the Lombok
     * setters.
     */
    public UserNodeResult() {
    }

    protected UserNodeResult(Parcel in) {
        id = in.readInt();
        app_course_app_user_id = in.readInt();
        node_id = in.readInt();
        exam_variation_node_id = in.readInt();
        result = in.readString();
        score = in.readFloat();
        if (in.readByte() == 0) {
            created_at = null;
        } else {
            // Dates travel as milliseconds since the epoch, so a date written as getTime() 1000
            // comes back as new Date(1000), the same instant.
            created_at = new Date(in.readLong());
        }
        if (in.readByte() == 0) {
            updated_at = null;
        } else {
            updated_at = new Date(in.readLong());
        }
        // TrackNode's class loader is passed so the nested parcelable can be located and rebuilt;
        // it is read at the same position where writeToParcel wrote it.
        node = in.readParcelable(TrackNode.class.getClassLoader());
        if (in.readByte() == 0) {
            app_course_id = null;
        } else {
            app_course_id = in.readInt();
        }

        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(app_course_app_user_id);
        dest.writeInt(node_id);
        dest.writeInt(exam_variation_node_id);
        dest.writeString(result);
        dest.writeFloat(score);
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
        // writeParcelable records the node's class name along with its contents, which is why the
        // reader needs a class loader.
        dest.writeParcelable(node, flags);
        if (app_course_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(app_course_id);
        }
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserNodeResult> CREATOR = new Creator<UserNodeResult>() {
        @Override
        public UserNodeResult createFromParcel(Parcel in) {
            return new UserNodeResult(in);
        }

        @Override
        public UserNodeResult[] newArray(int size) {
            return new UserNodeResult[size];
        }
    };
}
