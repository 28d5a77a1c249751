/*
 * Holds a list of subscription plan paths and makes it Parcelable so it can pass between Android
 * components. writeToParcel and the Parcel constructor must handle the same field in the same
 * order. CREATOR is what Android calls to rebuild instances and arrays.
 */
package upstairs.android.com.salama_android.data.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import upstairs.android.com.salama_android.data.models.AppSubscriptionPlanPath;

@ToString
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
public class AppPLanPathResults implements Parcelable {

    @Getter
    @Setter
    private ArrayList<AppSubscriptionPlanPath> appSubscriptionPlanCoursePaths;

    protected AppPLanPathResults(Parcel in) {
        // Rebuilds the list through the element type's CREATOR, mirroring writeTypedList below. A
        // null list written out reads back as null rather than as an empty list.
        appSubscriptionPlanCoursePaths = in.createTypedArrayList(AppSubscriptionPlanPath.CREATOR);
    }

    public static final Creator<AppPLanPathResults> CREATOR = new Creator<AppPLanPathResults>() {
        @Override
        public AppPLanPathResults createFromParcel(Parcel in) {
            return new AppPLanPathResults(in);
        }

        @Override
        public AppPLanPathResults[] newArray(int size) {
            return new AppPLanPathResults[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(appSubscriptionPlanCoursePaths);
    }
}
