/*
 * Holds a multiple-choice question, with optional text and Media, and its array of answers, and
 * carries it across Android Parcels. Answers are written and read as a typed array through
 * McqAnswer's CREATOR, so their order is kept, and each one comes back with isClicked set to
 * false.
 */
package upstairs.android.com.salama_android.data.models.activities;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class McqModel implements Parcelable {
	
    private Long id;
    private String question_text;
    private Integer question_media_id;
    private McqAnswer[] answers;
    private Media question_media;

    /**
     * The order must mirror writeToParcel: id, question_text, question_media_id, answers,
     * question_media. A 0 byte before a number means null.
     */
    protected McqModel(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        question_text = in.readString();
        if (in.readByte() == 0) {
            question_media_id = null;
        } else {
            question_media_id = in.readInt();
        }
        answers = in.createTypedArray(McqAnswer.CREATOR);
        question_media = in.readParcelable(Media.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(question_text);
        if (question_media_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(question_media_id);
        }
        // writeTypedArray writes the length and then each answer, and a null array reads back as
        // null from createTypedArray.
        dest.writeTypedArray(answers, flags);
        dest.writeParcelable(question_media, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel readers use this to rebuild questions, and newArray gives correctly typed arrays.
     */
    public static final Creator<McqModel> CREATOR = new Creator<McqModel>() {
        @Override
        public McqModel createFromParcel(Parcel in) {
            return new McqModel(in);
        }

        @Override
        public McqModel[] newArray(int size) {
            return new McqModel[size];
        }
    };

}
