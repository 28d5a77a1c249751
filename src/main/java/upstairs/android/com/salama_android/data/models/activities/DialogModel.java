/*
 * Holds a dialog activity: an id, a media id, lists of Speech and CharacterDialog entries, and a
 * Media object. It parcels all of them for passing between Android components. writeToParcel and
 * the Parcel constructor mirror each other field by field, and each nullable field, including both
 * lists, carries a leading 0/1 byte that marks null. CREATOR sends unparceling through the
 * constructor.
 */
package upstairs.android.com.salama_android.data.models.activities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lombok.Data;

@Data
public class DialogModel implements Parcelable {
    private Integer id;
    private Integer media_id;

    private ArrayList<Speech> speeches;
    private ArrayList<CharacterDialog> characters;
    private Media media;

    protected DialogModel(Parcel in) {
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
        // Marker 1 means a typed list follows, rebuilt with the element type's CREATOR. A non-null
        // empty list is written as marker 1 and a zero-length list, so it reads back empty rather
        // than null.
        if (in.readByte() == 0) {
            speeches = null;
        } else {
            speeches = in.createTypedArrayList(Speech.CREATOR);
        }
        if (in.readByte() == 0) {
            characters = null;
        } else {
            characters = in.createTypedArrayList(CharacterDialog.CREATOR);
        }
        // Read last because writeToParcel writes it last.
        media = in.readParcelable(Media.class.getClassLoader());
    }

    public static final Creator<DialogModel> CREATOR = new Creator<DialogModel>() {
        @Override
        public DialogModel createFromParcel(Parcel in) {
            return new DialogModel(in);
        }

        @Override
        public DialogModel[] newArray(int size) {
            return new DialogModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(id);
        }
        if (media_id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(media_id);
        }
        // Each element is written by its own writeToParcel, so the write and read orders inside
        // Speech and CharacterDialog must also match.
        if (speeches == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeTypedList(speeches);
        }
        if (characters == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeTypedList(characters);
        }

        parcel.writeParcelable(media, i);
    }
}
