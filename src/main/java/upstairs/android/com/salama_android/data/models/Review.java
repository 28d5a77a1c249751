package upstairs.android.com.salama_android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A user's review of a course. Posted with app_course_id, rating and content; read back with the
 * reviewer (app_user), approval state and date.
 */
@Data
@NoArgsConstructor
public class Review implements Serializable, Parcelable {

    private Integer app_course_id;
    private Integer rating;
    private String content;
    /**
     * 1 when approved for display.
     */
    private Integer is_approved;
    private User app_user;
    private Date created_at;

    /**
     * Reads in the order writeToParcel writes. A nullable number or date is a presence byte (0
     * for null) followed by the value.
     */
    protected Review(Parcel in) {
        app_course_id = in.readByte() == 0 ? null : in.readInt();
        rating = in.readByte() == 0 ? null : in.readInt();
        content = in.readString();
        is_approved = in.readByte() == 0 ? null : in.readInt();
        app_user = in.readParcelable(User.class.getClassLoader());
        created_at = in.readByte() == 0 ? null : new Date(in.readLong());
    }

    private static void writeInteger(Parcel dest, Integer value) {
        if (value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(value);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeInteger(dest, app_course_id);
        writeInteger(dest, rating);
        dest.writeString(content);
        writeInteger(dest, is_approved);
        dest.writeParcelable(app_user, flags);
        if (created_at == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(created_at.getTime());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Review> CREATOR = new Creator<Review>() {
        @Override
        public Review createFromParcel(Parcel in) {
            return new Review(in);
        }

        @Override
        public Review[] newArray(int size) {
            return new Review[size];
        }
    };
}
