package upstairs.android.com.salama_android.data.models.activities;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * One line of a dialog: who says it, the text, how long it stays on screen (seconds) and its
 * place in the dialog (order).
 */
@Data
public class Speech implements Parcelable {

    private String text;
    private Double duration;
    private CharacterDialog character;
    private Integer order;

    /**
     * Reads in the order writeToParcel writes. A nullable number is a presence byte (0 for null)
     * followed by the value.
     */
    protected Speech(Parcel in) {
        text = in.readString();
        duration = in.readByte() == 0 ? null : in.readDouble();
        character = in.readParcelable(CharacterDialog.class.getClassLoader());
        order = in.readByte() == 0 ? null : in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        if (duration == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(duration);
        }
        dest.writeParcelable(character, flags);
        if (order == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(order);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Speech> CREATOR = new Creator<Speech>() {
        @Override
        public Speech createFromParcel(Parcel in) {
            return new Speech(in);
        }

        @Override
        public Speech[] newArray(int size) {
            return new Speech[size];
        }
    };
}
