/*
 * Holds the fields of a failed-login reply, with Lombok generating the accessors.
 */
package upstairs.android.com.salama_android.data.models.responses;

import lombok.Data;

@Data
public class LoginErrorResponse {
    private String error;
    private String error_description;
    private String hint;
    private String message;
}
