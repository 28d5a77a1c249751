package upstairs.android.com.salama_android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One node of a track or of an exam; NodeActivity and NodeMilestone add the node itself. A row
 * of the `TrackNode` table, whose `libraryItemSelected` column holds the track id.
 */
@Data
@NoArgsConstructor
@Entity(tableName = "TrackNode")
public class TrackNode implements Parcelable, Serializable {

    @PrimaryKey
    @ColumnInfo(name = "node_id")
    private int id;
    @ColumnInfo(name = "libraryItemSelected")
    private Integer track_id;
    private int exam_variation_id;
    private Integer order;
    @ColumnInfo(name = "nodeId")
    private Integer node_id;
    @ColumnInfo(name = "nodeType")
    private String node_type;

    /**
     * Reads in the order writeToParcel writes. A nullable Integer is a presence byte (0 for null)
     * followed by the value.
     */
    @Ignore
    protected TrackNode(Parcel in) {
        id = in.readInt();
        track_id = in.readByte() == 0 ? null : in.readInt();
        exam_variation_id = in.readInt();
        order = in.readByte() == 0 ? null : in.readInt();
        node_id = in.readByte() == 0 ? null : in.readInt();
        node_type = in.readString();
    }

    private static void writeInteger(Parcel dest, Integer value) {
        if (value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(value);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        writeInteger(dest, track_id);
        dest.writeInt(exam_variation_id);
        writeInteger(dest, order);
        writeInteger(dest, node_id);
        dest.writeString(node_type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TrackNode> CREATOR = new Creator<TrackNode>() {
        @Override
        public TrackNode createFromParcel(Parcel in) {
            return new TrackNode(in);
        }

        @Override
        public TrackNode[] newArray(int size) {
            return new TrackNode[size];
        }
    };
}
