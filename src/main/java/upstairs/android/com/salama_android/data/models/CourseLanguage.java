/*
 * Describes a course language with an id, two- and three-letter codes, an English name and a
 * native name, so it can be passed between components as a Parcelable. Only the boxed id needs a
 * presence byte; the four strings are written directly, in the same order in both directions.
 */
package upstairs.android.com.salama_android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CourseLanguage implements Parcelable {

    private Integer id;
    private String alpha3;
    private String alpha2;
    private String english;
    @Expose
    @SerializedName("native")
    private String native_language;


    /**
     * Reads the id flag and optional int, then the strings in the order alpha3, alpha2, english,
     * native_language, matching writeToParcel.
     */
    protected CourseLanguage(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        alpha3 = in.readString();
        alpha2 = in.readString();
        english = in.readString();
        native_language = in.readString();
    }

    public static final Creator<CourseLanguage> CREATOR = new Creator<CourseLanguage>() {
        @Override
        public CourseLanguage createFromParcel(Parcel in) {
            return new CourseLanguage(in);
        }

        @Override
        public CourseLanguage[] newArray(int size) {
            return new CourseLanguage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Byte 0 marks a null id with no int following; byte 1 precedes the value.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(alpha3);
        dest.writeString(alpha2);
        dest.writeString(english);
        dest.writeString(native_language);
    }
}
