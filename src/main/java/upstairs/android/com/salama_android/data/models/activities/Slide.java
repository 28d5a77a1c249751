package upstairs.android.com.salama_android.data.models.activities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import lombok.Data;

/**
 * One slide: a video, an audio and an image, each given as a Media or as a plain URL (the Media
 * URL wins when both are set), and HTML text.
 */
@Data
public class Slide implements Parcelable, Serializable {

    private String video_url;
    private Media video;
    private String audio_file;
    private Media audio;
    private String image_url;
    private Media image;
    private String text;

    /**
     * Reads in the order writeToParcel writes.
     */
    protected Slide(Parcel in) {
        video_url = in.readString();
        video = in.readParcelable(Media.class.getClassLoader());
        audio_file = in.readString();
        audio = in.readParcelable(Media.class.getClassLoader());
        image_url = in.readString();
        image = in.readParcelable(Media.class.getClassLoader());
        text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(video_url);
        dest.writeParcelable(video, flags);
        dest.writeString(audio_file);
        dest.writeParcelable(audio, flags);
        dest.writeString(image_url);
        dest.writeParcelable(image, flags);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Slide> CREATOR = new Creator<Slide>() {
        @Override
        public Slide createFromParcel(Parcel in) {
            return new Slide(in);
        }

        @Override
        public Slide[] newArray(int size) {
            return new Slide[size];
        }
    };
}
