/*
 * Carries the PaymentGateway payment profiles inside a UserPaymentProfileResponse and passes them
 * through Parcels by delegating to PaymentGateway's own Parcelable form.
 */
package upstairs.android.com.salama_android.data.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserPaymentProfileResults implements Parcelable, Serializable {

    private PaymentGateway paymentProfiles;

    protected UserPaymentProfileResults(Parcel in) {
        // PaymentGateway's class loader lets the nested object's creator be found, matching what
        // writeParcelable stores below.
        paymentProfiles = in.readParcelable(PaymentGateway.class.getClassLoader());
    }

    public static final Creator<UserPaymentProfileResults> CREATOR = new Creator<UserPaymentProfileResults>() {
        @Override
        public UserPaymentProfileResults createFromParcel(Parcel in) {
            return new UserPaymentProfileResults(in);
        }

        @Override
        public UserPaymentProfileResults[] newArray(int size) {
            return new UserPaymentProfileResults[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name before the contents, so a null field comes back as
        // null.
        dest.writeParcelable(paymentProfiles, flags);
    }
}
