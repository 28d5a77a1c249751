/*
 * Carries a fill-the-blanks item's id, passage and extra phrases as a Parcelable. The Parcel
 * constructor reads back exactly what writeToParcel wrote: a presence byte, then the id only when
 * that byte is 1, then the two strings.
 */
package upstairs.android.com.salama_android.data.models.activities;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class FillTheBlanksModel implements Parcelable {
    private Long id;
    private String passage;
    private String additional_phrases;

    protected FillTheBlanksModel(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        passage = in.readString();
        additional_phrases = in.readString();
    }

    public static final Creator<FillTheBlanksModel> CREATOR = new Creator<FillTheBlanksModel>() {
        @Override
        public FillTheBlanksModel createFromParcel(Parcel in) {
            return new FillTheBlanksModel(in);
        }

        @Override
        public FillTheBlanksModel[] newArray(int size) {
            return new FillTheBlanksModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Parcel cannot store a null long, so byte 0 stands for null and byte 1 comes before the
        // value. For id 42 the parcel holds 1, then 42.
        if (id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(id);
        }
        parcel.writeString(passage);
        parcel.writeString(additional_phrases);
    }
}
