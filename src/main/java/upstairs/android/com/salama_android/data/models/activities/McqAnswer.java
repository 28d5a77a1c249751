/*
 * Holds one answer to a multiple-choice question, with optional text and Media, and carries it
 * across Android Parcels. The Parcel constructor reads fields in the order writeToParcel writes
 * them, with each nullable number behind a presence byte. The isClicked flag lives only in memory
 * and is not part of the Parcel data.
 */
package upstairs.android.com.salama_android.data.models.activities;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class McqAnswer implements Parcelable {

    private Long id;
    private Integer mcq_id;
    private String answer_text;
    private Integer answer_media_id;
    /**
     * Stored as a nullable Integer rather than a boolean, and the Parcel code keeps null distinct
     * from any number.
     */
    private Integer answer_true;
    private Media answer_media;
    /**
     * Not written to the Parcel, so a rebuilt answer always starts with false, whatever it held
     * before.
     */
    private boolean isClicked = false;

    /**
     * The order must match writeToParcel: id, mcq_id, answer_text, answer_media_id, answer_true,
     * then answer_media.
     */
    protected McqAnswer(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        if (in.readByte() == 0) {
            mcq_id = null;
        } else {
            mcq_id = in.readInt();
        }
        answer_text = in.readString();
        if (in.readByte() == 0) {
            answer_media_id = null;
        } else {
            answer_media_id = in.readInt();
        }
        if (in.readByte() == 0) {
            answer_true = null;
        } else {
            answer_true = in.readInt();
        }
        answer_media = in.readParcelable(Media.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        if (mcq_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mcq_id);
        }
        dest.writeString(answer_text);
        if (answer_media_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(answer_media_id);
        }
        // A null answer_true writes only byte 0, while a value of 1 writes byte 1 and then int 1.
        if (answer_true == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(answer_true);
        }
        dest.writeParcelable(answer_media, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * McqModel's createTypedArray uses this to rebuild each answer.
     */
    public static final Creator<McqAnswer> CREATOR = new Creator<McqAnswer>() {
        @Override
        public McqAnswer createFromParcel(Parcel in) {
            return new McqAnswer(in);
        }

        @Override
        public McqAnswer[] newArray(int size) {
            return new McqAnswer[size];
        }
    };

}
