/*
 * Login reply that adds login results to the shared ApiResponse fields, and is Serializable so it
 * can be passed whole.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.Data;
import upstairs.android.com.salama_android.data.models.LoginResults;

@Data
public class LoginResponse extends ApiResponse implements Serializable {
    private LoginResults results;
}
