/*
 * Error response shape with a status, a list of ApiResults entries and a list of Error items, and
 * not a subclass of ApiResponse.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import upstairs.android.com.salama_android.data.models.Error;

@Data
public class ApiErrorResponse implements Serializable {

    private String status;
    private List<ApiResults> results;
    private List<Error> errors;
}
