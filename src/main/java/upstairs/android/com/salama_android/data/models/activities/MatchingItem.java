/*
 * Holds one matching pair and carries it across Android Parcels: up to two texts, two media and
 * two audio entries, plus their ids. The Parcel constructor and writeToParcel must handle fields
 * in the same order, and each nullable number is preceded by a presence byte. Two static helpers
 * inspect items: one tests whether an item has text, and the other finds an item's position from a
 * text or a media URL.
 */
package upstairs.android.com.salama_android.data.models.activities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lombok.Data;

@Data
public class MatchingItem implements Parcelable {

    /**
     * The numbers are boxed so that an absent value survives a Parcel round trip; the Parcel code
     * marks null with a 0 byte and writes no value after it.
     */
    private Long id;
    private Integer matching_id;
    private String text1;
    private String text2;
    private Integer media1_id;
    private Integer media2_id;
    private Integer audio1_id;
    private Integer audio2_id;
    private Media media1;
    private Media media2;
    private Media audio1;
    private Media audio2;

    /**
     * Reads in exactly the order writeToParcel writes: id, matching_id, both texts, the four ids,
     * then the four Media objects. Shifting any step misaligns every later field. A 0 byte means
     * null and nothing follows it, so no number is consumed for that field.
     */
    protected MatchingItem(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        if (in.readByte() == 0) {
            matching_id = null;
        } else {
            matching_id = in.readInt();
        }
        text1 = in.readString();
        text2 = in.readString();
        if (in.readByte() == 0) {
            media1_id = null;
        } else {
            media1_id = in.readInt();
        }
        if (in.readByte() == 0) {
            media2_id = null;
        } else {
            media2_id = in.readInt();
        }
        if (in.readByte() == 0) {
            audio1_id = null;
        } else {
            audio1_id = in.readInt();
        }
        if (in.readByte() == 0) {
            audio2_id = null;
        } else {
            audio2_id = in.readInt();
        }
        // Media objects are rebuilt with Media's class loader, and a null written by
        // writeParcelable reads back as null.
        media1 = in.readParcelable(Media.class.getClassLoader());
        media2 = in.readParcelable(Media.class.getClassLoader());
        audio1 = in.readParcelable(Media.class.getClassLoader());
        audio2 = in.readParcelable(Media.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For id 42 this writes byte 1 and then long 42. For null it writes only byte 0, which the
        // constructor turns back into null.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        if (matching_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(matching_id);
        }
        // writeString accepts null itself, so the texts need no presence byte.
        dest.writeString(text1);
        dest.writeString(text2);
        if (media1_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(media1_id);
        }
        if (media2_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(media2_id);
        }
        if (audio1_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(audio1_id);
        }
        if (audio2_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(audio2_id);
        }
        // The flags are passed on unchanged to each nested Media.
        dest.writeParcelable(media1, flags);
        dest.writeParcelable(media2, flags);
        dest.writeParcelable(audio1, flags);
        dest.writeParcelable(audio2, flags);
    }

    /**
     * Returning 0 declares that the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel readers such as createTypedArrayList in MatchingModel use this to rebuild items, and
     * newArray supplies correctly typed arrays.
     */
    public static final Creator<MatchingItem> CREATOR = new Creator<MatchingItem>() {
        @Override
        public MatchingItem createFromParcel(Parcel in) {
            return new MatchingItem(in);
        }

        @Override
        public MatchingItem[] newArray(int size) {
            return new MatchingItem[size];
        }
    };

    /**
     * True when either text is set, so an item that has only media or audio counts as non-text.
     * The item itself must not be null.
     */
    public static boolean isMatchingItemText(MatchingItem item) {
        if (item.getText1() != null || item.getText2() != null) {
            return true;
        }
        return false;
    }

    /**
     * Tests each item in list order against title, trying text1, text2, then the URLs of media1,
     * media2, audio1 and audio2, and stops at the first hit. Returns 0 when items is null or empty
     * or nothing matches, which is the same value as a match on the first item. Example: with
     * items [A(text1 "cat"), B(media2 url "dog.png")] and title "dog.png", A fails all six tests,
     * B matches on media2, and 1 is returned.
     */
    public static int getItemIndex(String title, ArrayList<MatchingItem> items) {
        int index = 0;
        if (items != null && !items.isEmpty()) {
            for (MatchingItem item : items) {
                if (item.getText1() != null && item.getText1().equals(title)) {
                    index = items.indexOf(item);
                    break;
                } else if (item.getText2() != null && item.getText2().equals(title)) {
                    index = items.indexOf(item);
                    break;
                } else if (item.getMedia1() != null && item.getMedia1().getUrl().equals(title)) {
                    index = items.indexOf(item);
                    break;
                } else if (item.getMedia2() != null && item.getMedia2().getUrl().equals(title)) {
                    index = items.indexOf(item);
                    break;
                } else if (item.getAudio1() != null && item.getAudio1().getUrl().equals(title)) {
                    index = items.indexOf(item);
                    break;
                } else if (item.getAudio2() != null && item.getAudio2().getUrl().equals(title)) {
                    index = items.indexOf(item);
                    break;
                }
            }
        }
        return index;
    }
}
