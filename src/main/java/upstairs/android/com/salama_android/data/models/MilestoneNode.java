/*
 * Milestone data that crosses Android component boundaries as a Parcelable. writeToParcel and the
 * Parcel constructor must read and write the fields in the same fixed order. Each boxed number
 * goes in as a presence byte, 0 for null or 1 for set, with the value following only when the byte
 * is 1. Strings and the resources array are written directly, since Parcel encodes their nulls
 * itself.
 */
package upstairs.android.com.salama_android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class MilestoneNode implements Parcelable {

    private Long id;
    private Integer passing_score;
    private String passing_title;
    private String passing_message;
    private String failure_title;
    private String failure_message;
    private Integer on_failure_return;
    private Integer on_failure_return_to;
    private Integer cumulative_score;
    private Integer in_between_score;
    private String[] resources;

    /**
     * Leaves every field null, which the parcel format encodes as presence byte 0 for each number.
     */
    public MilestoneNode() {}

    public MilestoneNode(Long id, Integer passing_score, String passing_title, String passing_message, String failure_title, String failure_message, Integer on_failure_return, Integer on_failure_return_to, Integer cumulative_score, Integer in_between_score, String[] resources) {
        this.id = id;
        this.passing_score = passing_score;
        this.passing_title = passing_title;
        this.passing_message = passing_message;
        this.failure_title = failure_title;
        this.failure_message = failure_message;
        this.on_failure_return = on_failure_return;
        this.on_failure_return_to = on_failure_return_to;
        this.cumulative_score = cumulative_score;
        this.in_between_score = in_between_score;
        this.resources = resources;
    }

    /**
     * Must mirror writeToParcel field for field, because a Parcel has no field names. For example,
     * id 5 is stored as byte 1 then long 5, while a null id is the single byte 0. If the order
     * differs, every later field is misread.
     */
    protected MilestoneNode(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        if (in.readByte() == 0) {
            passing_score = null;
        } else {
            passing_score = in.readInt();
        }
        // The four strings sit between passing_score and on_failure_return in both methods.
        passing_title = in.readString();
        passing_message = in.readString();
        failure_title = in.readString();
        failure_message = in.readString();
        if (in.readByte() == 0) {
            on_failure_return = null;
        } else {
            on_failure_return = in.readInt();
        }
        if (in.readByte() == 0) {
            on_failure_return_to = null;
        } else {
            on_failure_return_to = in.readInt();
        }
        if (in.readByte() == 0) {
            cumulative_score = null;
        } else {
            cumulative_score = in.readInt();
        }
        if (in.readByte() == 0) {
            in_between_score = null;
        } else {
            in_between_score = in.readInt();
        }
        // Read last, matching the writeStringArray at the end of writeToParcel.
        resources = in.createStringArray();
    }

    /**
     * The framework uses this to rebuild instances and typed arrays when unparcelling.
     */
    public static final Creator<MilestoneNode> CREATOR = new Creator<MilestoneNode>() {
        @Override
        public MilestoneNode createFromParcel(Parcel in) {
            return new MilestoneNode(in);
        }

        @Override
        public MilestoneNode[] newArray(int size) {
            return new MilestoneNode[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero signals that no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A flag byte comes before each nullable number so that a missing value is not confused
        // with zero.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        if (passing_score == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(passing_score);
        }
        dest.writeString(passing_title);
        dest.writeString(passing_message);
        dest.writeString(failure_title);
        dest.writeString(failure_message);
        if (on_failure_return == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(on_failure_return);
        }
        if (on_failure_return_to == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(on_failure_return_to);
        }
        if (cumulative_score == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(cumulative_score);
        }
        if (in_between_score == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(in_between_score);
        }
        // Must stay last so that it lines up with createStringArray in the constructor.
        dest.writeStringArray(resources);
    }
}
