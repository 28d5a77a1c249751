/*
 * A course path node carrying an AppCourseExam payload, parcelled as the superclass fields
 * followed by nodeable. Unlike NodeAchievement, callSuper = true means equals and hashCode also
 * compare the inherited node fields.
 */
package upstairs.android.com.salama_android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import upstairs.android.com.salama_android.data.models.responses.AppCourseExam;
import upstairs.android.com.salama_android.data.models.responses.AppCoursePathNode;

@Data
@EqualsAndHashCode(callSuper = true)
public class NodeExam extends AppCoursePathNode {

    private AppCourseExam nodeable;

    protected NodeExam(Parcel parcel) {
        super(parcel);
        // Must follow super(parcel) so the read order matches writeToParcel.
        nodeable = parcel.readParcelable(NodeExam.class.getClassLoader());
    }

    public static final Parcelable.Creator<NodeExam> CREATOR = new Parcelable.Creator<NodeExam>() {
        @Override
        public NodeExam createFromParcel(Parcel parcel) {
            return new NodeExam(parcel);
        }

        @Override
        public NodeExam[] newArray(int i) {
            return new NodeExam[i];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Appended after the inherited fields, which is why the constructor reads it last.
        parcel.writeParcelable(nodeable, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
