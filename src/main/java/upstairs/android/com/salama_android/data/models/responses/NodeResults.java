/*
 * Wraps the result of sending node progress, which is a user node result, a message and an exam
 * node result, and is Parcelable so it can pass between Android components.
 */
package upstairs.android.com.salama_android.data.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import upstairs.android.com.salama_android.data.models.UserNodeResult;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class NodeResults implements Parcelable {

    private UserNodeResult appCourseAppUserNode;
    private String message;
    private UserNodeResult appCourseAppUserExamNode;


    /**
     * Reads the fields in exactly the order writeToParcel writes them, and reordering either side
     * would shift every value.
     */
    protected NodeResults(Parcel in) {

        // readParcelable returns null when a null node was written, so either node may be absent
        // after unparcelling.
        appCourseAppUserNode = (UserNodeResult) in.readParcelable(UserNodeResult.class.getClassLoader());
        message = in.readString();
        appCourseAppUserExamNode = (UserNodeResult) in.readParcelable(UserNodeResult.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(appCourseAppUserNode, flags);
        dest.writeString(message);
        dest.writeParcelable(appCourseAppUserExamNode, flags);
    }

    @Override
    public int describeContents() {
        // The contents hold no file descriptors, so this returns zero.
        return 0;
    }

    public static final Creator<NodeResults> CREATOR = new Creator<NodeResults>() {
        @Override
        public NodeResults createFromParcel(Parcel in) {
            return new NodeResults(in);
        }

        @Override
        public NodeResults[] newArray(int size) {
            return new NodeResults[size];
        }
    };
}
