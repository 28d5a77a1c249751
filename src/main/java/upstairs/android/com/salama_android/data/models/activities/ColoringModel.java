/*
 * Holds one coloring item (ids, two URLs, text and two Media objects) and passes it between
 * Android components as a Parcel. writeToParcel and the Parcel constructor must handle the fields
 * in the same order, and CREATOR routes unparceling through that constructor.
 */
package upstairs.android.com.salama_android.data.models.activities;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class ColoringModel implements Parcelable {
    private Long id;
    private String paper_url;
    private String colored_url;
    private String text;
    private Integer image_id;
    private Integer paper_id;

    private Media paper_media;
    private Media image_media;

    /**
     * Reads the fields in writeToParcel's order. A marker byte comes before each boxed number: a
     * parcel holding byte 1 then long 7 gives id 7, while byte 0 alone gives null, and the next
     * read is paper_url.
     */
    protected ColoringModel(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        paper_url = in.readString();
        colored_url = in.readString();
        text = in.readString();
        if (in.readByte() == 0) {
            image_id = null;
        } else {
            image_id = in.readInt();
        }
        if (in.readByte() == 0) {
            paper_id = null;
        } else {
            paper_id = in.readInt();
        }
        // Media's class loader lets the Parcel resolve the stored class. paper_media must be read
        // before image_media to match the write order.
        paper_media = in.readParcelable(Media.class.getClassLoader());
        image_media = in.readParcelable(Media.class.getClassLoader());
    }

    public static final Creator<ColoringModel> CREATOR = new Creator<ColoringModel>() {
        @Override
        public ColoringModel createFromParcel(Parcel in) {
            return new ColoringModel(in);
        }

        @Override
        public ColoringModel[] newArray(int size) {
            return new ColoringModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Parcel has no null long or int, hence the presence byte. Strings need none because
        // writeString records null itself.
        if (id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(id);
        }
        parcel.writeString(paper_url);
        parcel.writeString(colored_url);
        parcel.writeString(text);
        if (image_id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(image_id);
        }
        if (paper_id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(paper_id);
        }
        parcel.writeParcelable(paper_media, i);
        parcel.writeParcelable(image_media, i);
    }
}
