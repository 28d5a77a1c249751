/*
 * A course path node carrying an Achievement payload. Its parcel form is the superclass fields
 * followed by nodeable, and the constructor and writeToParcel keep that order. callSuper = false
 * makes equals and hashCode compare only nodeable and ignore the inherited node fields.
 */
package upstairs.android.com.salama_android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import upstairs.android.com.salama_android.data.models.responses.AppCoursePathNode;

@Data
@EqualsAndHashCode(callSuper = false)
public class NodeAchievement extends AppCoursePathNode {

    private Achievement nodeable;

    protected NodeAchievement(Parcel parcel) {
        super(parcel);
        // Must come after super(parcel) because writeToParcel appends nodeable after the
        // superclass data.
        nodeable = parcel.readParcelable(NodeAchievement.class.getClassLoader());
    }

    public static final Creator<NodeAchievement> CREATOR = new Creator<NodeAchievement>() {
        @Override
        public NodeAchievement createFromParcel(Parcel parcel) {
            return new NodeAchievement(parcel);
        }

        @Override
        public NodeAchievement[] newArray(int i) {
            return new NodeAchievement[i];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Written after the superclass fields, so the constructor can read it back in that same
        // position.
        parcel.writeParcelable((Parcelable) nodeable, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
