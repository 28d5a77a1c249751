/*
 * Pairs the shared ApiResponse envelope with plan path results and makes the pair Parcelable.
 * Because callSuper is true, equality includes inherited fields. Only results is written to and
 * read from the parcel, so inherited fields are not carried across here.
 */
package upstairs.android.com.salama_android.data.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper=true)
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class AppPlanPathResponse extends ApiResponse implements Parcelable {

    @Getter
    @Setter
    private AppPLanPathResults results;

    protected AppPlanPathResponse(Parcel in) {
        // Passes the results class loader so readParcelable can find that type's CREATOR. This
        // read must stay in step with writeParcelable below.
        results = in.readParcelable(AppPLanPathResults.class.getClassLoader());
    }

    public static final Creator<AppPlanPathResponse> CREATOR = new Creator<AppPlanPathResponse>() {
        @Override
        public AppPlanPathResponse createFromParcel(Parcel in) {
            return new AppPlanPathResponse(in);
        }

        @Override
        public AppPlanPathResponse[] newArray(int size) {
            return new AppPlanPathResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(results, flags);
    }
}
