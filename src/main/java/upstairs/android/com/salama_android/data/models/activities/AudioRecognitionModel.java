/*
 * Holds an audio recognition activity's fields and flattens them into an Android Parcel and back.
 * writeToParcel and the Parcel constructor must visit the fields in the same order, and CREATOR
 * hands each incoming parcel to that constructor. Lombok supplies accessors, equality and
 * toString.
 */
package upstairs.android.com.salama_android.data.models.activities;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode
public class AudioRecognitionModel implements Parcelable {

    private Integer id;
    private Integer media_id;
    private String language;
    private String text;
    private Integer strict;
    private String correct_answer;
    private Media media;

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Each nullable Integer is
     * preceded by a flag byte, so 0 yields null and any other value means the int that follows is
     * read.
     */
    protected AudioRecognitionModel(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            media_id = null;
        } else {
            media_id = in.readInt();
        }
        language = in.readString();
        text = in.readString();
        if (in.readByte() == 0) {
            strict = null;
        } else {
            strict = in.readInt();
        }
        correct_answer = in.readString();
        // Media is nested as its own Parcelable, so its class loader is passed to locate its
        // CREATOR.
        media = in.readParcelable(Media.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no null int, so a flag byte marks presence: id 5 writes byte 1 then int 5,
        // while a null id writes only byte 0.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        if (media_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(media_id);
        }
        dest.writeString(language);
        dest.writeString(text);
        if (strict == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(strict);
        }
        dest.writeString(correct_answer);
        dest.writeParcelable(media, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Creator<AudioRecognitionModel> CREATOR = new Creator<AudioRecognitionModel>() {
        @Override
        public AudioRecognitionModel createFromParcel(Parcel in) {
            return new AudioRecognitionModel(in);
        }

        @Override
        public AudioRecognitionModel[] newArray(int size) {
            return new AudioRecognitionModel[size];
        }
    };

}
