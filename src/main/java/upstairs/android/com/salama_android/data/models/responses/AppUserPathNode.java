/*
 * Holds six nullable fields (three ids, a score and two timestamps) and can be sent as an Android
 * Parcelable or through Java serialization. Equality and hashing use only app_course_path_node_id,
 * so two instances with different ids or scores are equal when that field matches, which affects
 * sets, maps and list lookups. The Parcel constructor and writeToParcel share one layout: for each
 * field in a fixed order, a flag byte (0 for null, 1 for present) is followed, when present, by an
 * int for numbers or a long of epoch milliseconds for dates.
 */
package upstairs.android.com.salama_android.data.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

import lombok.ToString;

@ToString
public class AppUserPathNode implements Parcelable, Serializable {
    private Integer id;

    private Integer app_user_id;

    private Integer app_course_path_node_id;

    private Integer score;

    private Date created_at;

    private Date updated_at;

    public void setApp_course_path_node_id(Integer app_course_path_node_id) {
        this.app_course_path_node_id = app_course_path_node_id;
    }

    public void setApp_user_id(Integer app_user_id) {
        this.app_user_id = app_user_id;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setUpdated_at(Date updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Leaves every field null until the setters fill it.
     */
    public AppUserPathNode() {
    }

    public AppUserPathNode(Integer id, Integer app_user_id, Integer app_course_path_node_id, Integer score, Date created_at, Date updated_at) {
        this.id = id;
        this.app_user_id = app_user_id;
        this.app_course_path_node_id = app_course_path_node_id;
        this.score = score;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    public Integer getId() {
        return this.id;
    }

    public Integer getApp_user_id() {
        return this.app_user_id;
    }

    public Integer getApp_course_path_node_id() {
        return this.app_course_path_node_id;
    }

    public Integer getScore() {
        return this.score;
    }

    public Date getCreated_at() {
        return this.created_at;
    }

    public Date getUpdated_at() {
        return this.updated_at;
    }

    /**
     * Requires the other instance's app_course_path_node_id to be non-null, since equals is called
     * on it; the id, user, score and timestamps are never compared.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof AppUserPathNode && ((AppUserPathNode) obj).getApp_course_path_node_id().equals(this.app_course_path_node_id);
    }

    /**
     * Requires app_course_path_node_id to be set, and hashes only that field so equal objects
     * share a hash.
     */
    @Override
    public int hashCode() {
        return this.app_course_path_node_id.hashCode();
    }

    /**
     * Used by the Android framework to unparcel; createFromParcel delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<AppUserPathNode> CREATOR = new Creator<AppUserPathNode>() {
        @Override
        public AppUserPathNode createFromParcel(Parcel in) {
            return new AppUserPathNode(in);
        }

        @Override
        public AppUserPathNode[] newArray(int size) {
            return new AppUserPathNode[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later read onto the wrong bytes.
     */
    protected AppUserPathNode(Parcel in) {
        // A zero flag byte means the field was null and no value follows it.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            app_user_id = null;
        } else {
            app_user_id = in.readInt();
        }
        if (in.readByte() == 0) {
            app_course_path_node_id = null;
        } else {
            app_course_path_node_id = in.readInt();
        }
        if (in.readByte() == 0) {
            score = null;
        } else {
            score = in.readInt();
        }
        if (in.readByte() == 0) {
            created_at = null;
        } else {
            // The long is epoch milliseconds, so flag 1 followed by long 1000 restores a Date one
            // second after the epoch.
            created_at = new Date(in.readLong());
        }
        if (in.readByte() == 0) {
            updated_at = null;
        } else {
            updated_at = new Date(in.readLong());
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The flags argument is ignored; with id=5 and all else null, the output is byte 1, int 5,
     * then five 0 bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        if (app_user_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(app_user_id);
        }
        if (app_course_path_node_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(app_course_path_node_id);
        }
        if (score == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(score);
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
    }
}
