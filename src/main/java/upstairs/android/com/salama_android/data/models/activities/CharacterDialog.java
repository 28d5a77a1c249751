/*
 * Holds one dialog character entry, with character_name, character_image stored as an Integer, and
 * media, and copies it through an Android Parcel. The Parcel constructor reads fields in the same
 * order writeToParcel writes them, and CREATOR calls that constructor when a parcel is
 * unmarshalled.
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
public class CharacterDialog implements Parcelable {

    private Integer id;
    private Integer dialog_id;
    private String character_name;
    private Integer character_image;
    private Media media;

    /**
     * Each of the three nullable Integers comes after a flag byte. A zero flag leaves the field
     * null without reading an int, which keeps later reads aligned.
     */
    protected CharacterDialog(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            dialog_id = null;
        } else {
            dialog_id = in.readInt();
        }
        character_name = in.readString();
        if (in.readByte() == 0) {
            character_image = null;
        } else {
            character_image = in.readInt();
        }
        media = in.readParcelable(Media.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        if (dialog_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(dialog_id);
        }
        // Strings go straight to writeString, which keeps null, so only the Integer fields need
        // flag bytes.
        dest.writeString(character_name);
        if (character_image == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(character_image);
        }
        dest.writeParcelable(media, flags);
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened form holds no file descriptors.
        return 0;
    }

    public static final Creator<CharacterDialog> CREATOR = new Creator<CharacterDialog>() {
        @Override
        public CharacterDialog createFromParcel(Parcel in) {
            return new CharacterDialog(in);
        }

        @Override
        public CharacterDialog[] newArray(int size) {
            return new CharacterDialog[size];
        }
    };

}
