package upstairs.android.com.salama_android.data.models.activities;

import com.google.gson.annotations.SerializedName;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;

/**
 * A statement to judge true or false, with optional media.
 */
@Data
public class TrueOrFalseModel {
    private String text;
    /**
     * JSON key "true": 1 when the statement is true, 0 when it is false.
     */
    @SerializedName("true")
    @Getter(AccessLevel.NONE)
    private Integer isTrue;
    private Media media;

    public Integer getTrue() {
        return isTrue;
    }
}
