/*
 * Label, value and type strings parcelled as three strings in a fixed order, with Lombok supplying
 * accessors, equality and toString.
 */
package upstairs.android.com.salama_android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class ConfigurationAppData implements Parcelable {
    private String label;
    private String value;
    private String type;

    /**
     * Reads label, value and type in the same order writeToParcel writes them. writeString and
     * readString carry nulls themselves, so no presence flags are needed here.
     */
    protected ConfigurationAppData(Parcel in) {
        label = in.readString();
        value = in.readString();
        type = in.readString();
    }

    public static final Creator<ConfigurationAppData> CREATOR = new Creator<ConfigurationAppData>() {
        @Override
        public ConfigurationAppData createFromParcel(Parcel in) {
            return new ConfigurationAppData(in);
        }

        @Override
        public ConfigurationAppData[] newArray(int size) {
            return new ConfigurationAppData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(value);
        dest.writeString(type);
    }
}
