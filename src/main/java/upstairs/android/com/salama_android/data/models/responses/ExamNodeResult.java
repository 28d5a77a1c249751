/*
 * Carries a list of track nodes for an exam and moves it between Android components through a
 * Parcel, writing a presence byte before the list so that a null list survives the round trip.
 */
package upstairs.android.com.salama_android.data.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import upstairs.android.com.salama_android.data.models.TrackNode;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ExamNodeResult implements Parcelable {

    private ArrayList<TrackNode> examNodes;


    protected ExamNodeResult(Parcel in) {


        // Byte 0 means the list was null when written, and any other value means a list follows,
        // so this read must mirror the order in writeToParcel.
        if (in.readByte() == 0) {
            examNodes = null;
        } else {
            examNodes = in.readArrayList(AppCourseExam.class.getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {


        if (examNodes == null) {
            // Zero flags null, and the reader then skips reading any list.
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(examNodes);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExamNodeResult> CREATOR = new Creator<ExamNodeResult>() {
        @Override
        public ExamNodeResult createFromParcel(Parcel in) {
            return new ExamNodeResult(in);
        }

        @Override
        public ExamNodeResult[] newArray(int size) {
            return new ExamNodeResult[size];
        }
    };
}
