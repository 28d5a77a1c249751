/*
 * Wraps the list of course exams from a response and makes it Parcelable. The parcel holds a
 * presence byte, 0 when exams is null, followed by the whole list when the byte is 1. The
 * constructor reads the same two steps, so an empty list comes back as an empty list, not as null.
 */
package upstairs.android.com.salama_android.data.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AppCourseExamResult implements Parcelable {
    private ArrayList<AppCourseExam> exams;

    protected AppCourseExamResult(Parcel in) {
        if (in.readByte() == 0) {
            exams = null;
        } else {
            // The class loader lets the Parcel find AppCourseExam's CREATOR for each element that
            // writeList stored, so every item is rebuilt through AppCourseExam's own Parcel
            // constructor.
            exams = in.readArrayList(AppCourseExam.class.getClassLoader());
        }
    }

    public static final Creator<AppCourseExamResult> CREATOR = new Creator<AppCourseExamResult>() {
        @Override
        public AppCourseExamResult createFromParcel(Parcel in) {
            return new AppCourseExamResult(in);
        }

        @Override
        public AppCourseExamResult[] newArray(int size) {
            return new AppCourseExamResult[size];
        }
    };

    public AppCourseExamResult(ArrayList<AppCourseExam> exams) {
        this.exams = exams;
    }

    public void setExams(ArrayList<AppCourseExam> exams) {
        this.exams = exams;
    }

    public ArrayList<AppCourseExam> getExams() {
        return exams;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (exams == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(exams);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
