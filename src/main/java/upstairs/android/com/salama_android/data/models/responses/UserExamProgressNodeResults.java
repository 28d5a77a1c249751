/*
 * Holds a list of user exam progress nodes and passes it between Android components as a
 * Parcelable, or through Java serialization.
 */
package upstairs.android.com.salama_android.data.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;
import upstairs.android.com.salama_android.data.models.UserNodeResult;

@Data
public class UserExamProgressNodeResults implements Parcelable, Serializable {

    private ArrayList<UserNodeResult> examProgressNodes;

    protected UserExamProgressNodeResults(Parcel in) {
        // Reads the list with the UserNodeResult creator, mirroring writeTypedList in
        // writeToParcel, so the two must stay paired in element type and order.
        examProgressNodes = in.createTypedArrayList(UserNodeResult.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(examProgressNodes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild the object from a Parcel.
     */
    public static final Creator<UserExamProgressNodeResults> CREATOR = new Creator<UserExamProgressNodeResults>() {
        @Override
        public UserExamProgressNodeResults createFromParcel(Parcel in) {
            return new UserExamProgressNodeResults(in);
        }

        @Override
        public UserExamProgressNodeResults[] newArray(int size) {
            return new UserExamProgressNodeResults[size];
        }
    };

}
