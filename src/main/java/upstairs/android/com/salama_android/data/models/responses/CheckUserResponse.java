package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Answer of the username and password-reset endpoints: results carries a message (e.g.
 * "username_taken", "code_valid") or the reset code (code_insecure).
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CheckUserResponse extends ApiResponse implements Serializable {
    private ApiResults results;
}
