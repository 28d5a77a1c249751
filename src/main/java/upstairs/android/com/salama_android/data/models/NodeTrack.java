/*
 * A Parcelable AppCoursePathNode that adds a Track nodeable. The superclass parcels its own fields
 * first and this class appends the Track after them, so reading must follow the same order. Lombok
 * generates the accessors, and equality also compares the superclass fields.
 */
package upstairs.android.com.salama_android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import upstairs.android.com.salama_android.data.models.responses.AppCoursePathNode;

/**
 * A course path node whose nodeable is a Track. Equality includes the AppCoursePathNode fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class NodeTrack extends AppCoursePathNode {

    private Track nodeable;

    /**
     * Reads the superclass fields first, then nodeable, matching writeToParcel.
     */
    protected NodeTrack(Parcel parcel) {
        super(parcel);
        // The Track class loader lets the parcel rebuild the Track, and a null nodeable written by
        // writeToParcel reads back as null.
        nodeable = parcel.readParcelable(Track.class.getClassLoader());
    }

    public static final Parcelable.Creator<NodeTrack> CREATOR = new Parcelable.Creator<NodeTrack>() {
        @Override
        public NodeTrack createFromParcel(Parcel parcel) {
            return new NodeTrack(parcel);
        }

        @Override
        public NodeTrack[] newArray(int i) {
            return new NodeTrack[i];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // This must come after super.writeToParcel to match the read order in the Parcel
        // constructor.
        parcel.writeParcelable(nodeable, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
