/*
 * A course path node model that travels between Android components as a Parcel and walks forward
 * or backward through an ordered list of nodes. Lombok's @Data generates the getters, setters,
 * equals and hashCode. The constructor and writeToParcel share one fixed field order and one byte
 * encoding for nulls and booleans. The navigation methods find this node in the given list by id.
 * The Track variants then skip ahead or back until they reach a NodeTrack instance.
 */
package upstairs.android.com.salama_android.data.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

import lombok.Data;
import upstairs.android.com.salama_android.data.models.NodeTrack;

@Data
public class AppCoursePathNode implements Parcelable {
    /**
     * The navigation methods match nodes on this id with equals, so boxed Integer values compare
     * by value rather than by reference.
     */
    private Integer id;
    private Integer nodeable_id;
    private String nodeable_type;
    private Boolean is_skip_node;
    private Long time_wait_seconds;
    private Double score_coefficient;
    private String description;
    private Boolean is_required;
    private Integer app_course_path_id;
    private Integer app_course_path_node_group_id;
    private Integer order;
    private Date updated_at;
    private Date created_at;
    private Boolean is_enabled;
    private Boolean is_locked;

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any field added or moved
     * must change both methods together. Each nullable number is read as a presence byte, 0
     * meaning null, with the value following otherwise.
     */
    protected AppCoursePathNode(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            nodeable_id = null;
        } else {
            nodeable_id = in.readInt();
        }
        nodeable_type = in.readString();
        byte tmpIs_skip_node = in.readByte();
        // Tri-state decode: 0 gives null, 1 gives true, and any other byte (2 as written) gives
        // false.
        is_skip_node = tmpIs_skip_node == 0 ? null : tmpIs_skip_node == 1;
        if (in.readByte() == 0) {
            time_wait_seconds = null;
        } else {
            time_wait_seconds = in.readLong();
        }
        if (in.readByte() == 0) {
            score_coefficient = null;
        } else {
            score_coefficient = in.readDouble();
        }
        description = in.readString();
        byte tmpIs_required = in.readByte();
        is_required = tmpIs_required == 0 ? null : tmpIs_required == 1;
        if (in.readByte() == 0) {
            app_course_path_id = null;
        } else {
            app_course_path_id = in.readInt();
        }
        if (in.readByte() == 0) {
            app_course_path_node_group_id = null;
        } else {
            app_course_path_node_group_id = in.readInt();
        }
        if (in.readByte() == 0) {
            order = null;
        } else {
            order = in.readInt();
        }
        // created_at is read before updated_at, matching the write order even though the fields
        // are declared the other way round. Dates travel as epoch milliseconds.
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
        byte tmpIs_enabled = in.readByte();
        is_enabled = tmpIs_enabled == 0 ? null : tmpIs_enabled == 1;
        byte tmpIs_locked = in.readByte();
        is_locked = tmpIs_locked == 0 ? null : tmpIs_locked == 1;
    }

    /**
     * Scans from the start for the first node whose id equals this one and returns the element
     * after it. For ids [4, 7, 9], calling this on 7 returns 9. Calling it on 9, or on a node not
     * in the list, returns null.
     */
    public AppCoursePathNode next(List<AppCoursePathNode> nodes) {
        for (int i = 0; i < nodes.size(); i++) {
            AppCoursePathNode node = nodes.get(i);
            if (this.getId().equals(node.getId())) {
                if ((i + 1) >= nodes.size()) {
                    return null;
                }
                return nodes.get(i + 1);
            }
        }
        return null;
    }

    /**
     * Recurses through next on each intermediate node until it reaches a NodeTrack or the end of
     * the list, and each step rescans the list. For [trackA, quizB, quizC, trackD], calling this
     * from trackA passes over B and C and returns trackD.
     */
    public AppCoursePathNode nextTrack(List<AppCoursePathNode> nodes) {
        AppCoursePathNode res = next(nodes);
        if (res == null || res instanceof NodeTrack) {
            return res;
        }
        return res.nextTrack(nodes);
    }

    /**
     * Mirror of next: returns the element before the first id match, or null when the match is
     * first or there is no match.
     */
    public AppCoursePathNode previous(List<AppCoursePathNode> nodes) {
        for (int i = 0; i < nodes.size(); i++) {
            AppCoursePathNode node = nodes.get(i);
            if (this.getId().equals(node.getId())) {
                if ((i - 1) < 0) {
                    return null;
                }
                return nodes.get(i - 1);
            }
        }
        return null;
    }

    /**
     * Walks backward through previous until it reaches a NodeTrack, and returns null if no earlier
     * track exists.
     */
    public AppCoursePathNode previousTrack(List<AppCoursePathNode> nodes) {
        AppCoursePathNode res = previous(nodes);
        if (res == null || res instanceof NodeTrack) {
            return res;
        }
        return res.previousTrack(nodes);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances; it hands the Parcel to the
     * protected constructor.
     */
    public static final Creator<AppCoursePathNode> CREATOR = new Creator<AppCoursePathNode>() {
        @Override
        public AppCoursePathNode createFromParcel(Parcel in) {
            return new AppCoursePathNode(in);
        }

        @Override
        public AppCoursePathNode[] newArray(int size) {
            return new AppCoursePathNode[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nullable numbers are written as presence byte 1 followed by the value, or as a lone 0
        // for null.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        if (nodeable_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(nodeable_id);
        }
        dest.writeString(nodeable_type);
        // A boolean takes one byte with no separate presence flag: 0 for null, 1 for true, 2 for
        // false.
        dest.writeByte((byte) (is_skip_node == null ? 0 : is_skip_node ? 1 : 2));
        if (time_wait_seconds == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(time_wait_seconds);
        }
        if (score_coefficient == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(score_coefficient);
        }
        dest.writeString(description);
        dest.writeByte((byte) (is_required == null ? 0 : is_required ? 1 : 2));
        if (app_course_path_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(app_course_path_id);
        }
        if (app_course_path_node_group_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(app_course_path_node_group_id);
        }
        if (order == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(order);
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
        dest.writeByte((byte) (is_enabled == null ? 0 : is_enabled ? 1 : 2));
        dest.writeByte((byte) (is_locked == null ? 0 : is_locked ? 1 : 2));
    }
}
