/*
 * Carries a media file's URL and format through JSON, Java serialization and Parcel. The Parcel
 * constructor reads the two strings in the same order that writeToParcel writes them.
 */
package upstairs.android.com.salama_android.data.models.activities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import lombok.Data;

/**
 * A stored media file: its URL and its format, from which MethodsUtility.checkMediaType tells
 * audio from image.
 */
@Data
public class Media implements Parcelable, Serializable {

    private String url;
    private String format;

    /**
     * Either string may be null, and Parcel writes and reads a null string as null.
     */
    protected Media(Parcel in) {
        url = in.readString();
        format = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(format);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Found by readParcelable, as Slide uses it, through this field name.
     */
    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
