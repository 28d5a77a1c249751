/*
 * Result for a node, which Gson maps to and from the strings correct, incorrect and halfcorrect.
 */
package upstairs.android.com.salama_android.data.models.enums;

import com.google.gson.annotations.SerializedName;

public enum NodeResult {

    @SerializedName("correct")
    correct,
    @SerializedName("incorrect")
    incorrect,
    @SerializedName("halfcorrect")
    halfcorrect


}
