/*
 * Wraps the list of course bundles for passing through a Parcel. The list is written as a presence
 * byte and then writeList, which writes each AppCourseBundle through its own writeToParcel and
 * reads it back through its CREATOR.
 */
package upstairs.android.com.salama_android.data.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class AppCourseBundlesResults implements Parcelable {
    private ArrayList<AppCourseBundle> appCourseBundles;


    /**
     * Reads in the order written; AppCourseBundle's class loader lets readArrayList find that
     * class's CREATOR.
     */
    protected AppCourseBundlesResults(Parcel in) {
        if (in.readByte() == 0) {
            appCourseBundles = null;
        } else {
            appCourseBundles = in.readArrayList(AppCourseBundle.class.getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An empty list is written as byte 1 and zero elements, so it comes back empty, not null.
        if (appCourseBundles == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(appCourseBundles);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppCourseBundlesResults> CREATOR = new Creator<AppCourseBundlesResults>() {
        @Override
        public AppCourseBundlesResults createFromParcel(Parcel in) {
            return new AppCourseBundlesResults(in);
        }

        @Override
        public AppCourseBundlesResults[] newArray(int size) {
            return new AppCourseBundlesResults[size];
        }
    };
}
