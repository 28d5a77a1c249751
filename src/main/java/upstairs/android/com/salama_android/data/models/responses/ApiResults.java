/*
 * Message and code pair that can travel in an Android Parcel; writeToParcel and the Parcel
 * constructor must handle the two strings in the same order.
 */
package upstairs.android.com.salama_android.data.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class ApiResults implements Parcelable {

    private String message;
    private String code_insecure;

    /**
     * The only constructor, which reads message and then code_insecure; changing this order alone
     * would swap the two values.
     */
    protected ApiResults(Parcel in) {
        message = in.readString();
        code_insecure = in.readString();
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<ApiResults> CREATOR = new Creator<ApiResults>() {
        @Override
        public ApiResults createFromParcel(Parcel in) {
            return new ApiResults(in);
        }

        @Override
        public ApiResults[] newArray(int size) {
            return new ApiResults[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(code_insecure);
    }
}
