/*
 * Passes a country entry between Android components by Parcel: first the id, then the name, the
 * ISO code and the calling code, read back in that same order.
 */
package upstairs.android.com.salama_android.data.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * An entry of the countries list: its id, name, ISO 3166-1 alpha-3 code and calling code.
 */
@Data
public class Country implements Parcelable {
    /**
     * Primitive, so a JSON answer without an id leaves it at 0 rather than null.
     */
    private int id;
    private String name;
    private String iso_3166_3;
    private String calling_code;

    protected Country(Parcel in) {
        id = in.readInt();
        name = in.readString();
        iso_3166_3 = in.readString();
        calling_code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(iso_3166_3);
        dest.writeString(calling_code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel looks up this field by its name CREATOR when it unmarshals a Country, and it builds
     * each entry through the Parcel constructor.
     */
    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
