/*
 * Holds reset-code and password fields for a Serializable request; Lombok adds accessors and
 * constructors.
 */
package upstairs.android.com.salama_android.data.models.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ResetPasswordCodeRequest implements Serializable {

    private String code, password, current;
    @Expose
    @SerializedName("new")
    private String new_password;
}
