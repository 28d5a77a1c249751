/*
 * Holds payment profiles in a paytabs list, and is both Parcelable and Serializable.
 */
package upstairs.android.com.salama_android.data.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class PaymentGateway implements Parcelable, Serializable {
    private ArrayList<UserPaymentProfile> paytabs;


    protected PaymentGateway(Parcel in) {
        // Rebuilds the list with the profile CREATOR, pairing with writeTypedList below, which
        // writes a count and then each profile, so a null list comes back as null.
        paytabs = in.createTypedArrayList(UserPaymentProfile.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write must stay symmetric with the read in the constructor.
        dest.writeTypedList(paytabs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentGateway> CREATOR = new Creator<PaymentGateway>() {
        @Override
        public PaymentGateway createFromParcel(Parcel in) {
            return new PaymentGateway(in);
        }

        @Override
        public PaymentGateway[] newArray(int size) {
            return new PaymentGateway[size];
        }
    };
}
