/*
 * Groups matching items under an id and carries them across Android Parcels, handing each item to
 * MatchingItem's own Parcel code.
 */
package upstairs.android.com.salama_android.data.models.activities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lombok.Data;

@Data
public class MatchingModel implements Parcelable {

    private Long id;
    private ArrayList<MatchingItem> items;

    /**
     * A 0 byte marks a null id, the same convention MatchingItem uses.
     */
    protected MatchingModel(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        // createTypedArrayList uses MatchingItem.CREATOR and must mirror writeTypedList below; a
        // list written as null reads back as null.
        items = in.createTypedArrayList(MatchingItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MatchingModel> CREATOR = new Creator<MatchingModel>() {
        @Override
        public MatchingModel createFromParcel(Parcel in) {
            return new MatchingModel(in);
        }

        @Override
        public MatchingModel[] newArray(int size) {
            return new MatchingModel[size];
        }
    };

}
