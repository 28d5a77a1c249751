/*
 * Carries a grouping activity (an id, three group names, three matching phrase strings and an
 * is_media flag) and parcels it. The constructor reads in writeToParcel's order: the id with its
 * presence byte, then the six strings, then one byte for is_media.
 */
package upstairs.android.com.salama_android.data.models.activities;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class GroupingModel implements Parcelable {
    private Integer id;
    private String group1;
    private String group2;
    private String group3;
    private String group1_phrases;
    private String group2_phrases;
    private String group3_phrases;
    private Boolean is_media;

    protected GroupingModel(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        group1 = in.readString();
        group2 = in.readString();
        group3 = in.readString();
        group1_phrases = in.readString();
        group2_phrases = in.readString();
        group3_phrases = in.readString();
        // 0 = null, 1 = true, 2 = false
        byte tmp = in.readByte();
        // Decodes the three-state byte: 0 gives null, 1 gives true, and any other value, normally
        // 2, gives false.
        is_media = tmp == 0 ? null : tmp == 1;
    }

    public static final Creator<GroupingModel> CREATOR = new Creator<GroupingModel>() {
        @Override
        public GroupingModel createFromParcel(Parcel in) {
            return new GroupingModel(in);
        }

        @Override
        public GroupingModel[] newArray(int size) {
            return new GroupingModel[size];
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
        parcel.writeString(group1);
        parcel.writeString(group2);
        parcel.writeString(group3);
        parcel.writeString(group1_phrases);
        parcel.writeString(group2_phrases);
        parcel.writeString(group3_phrases);
        // Packs null, true and false into one byte so the Boolean's null state survives. If false
        // were written as 0, it would read back as null.
        parcel.writeByte((byte) (is_media == null ? 0 : is_media ? 1 : 2));
    }
}
