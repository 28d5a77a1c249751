/*
 * An ApiResponse whose results field holds one UserProgressResult; Lombok @Data generates its
 * accessors, equals and hashCode.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.Data;
import upstairs.android.com.salama_android.data.models.UserProgressResult;

@Data
public class UserProgressResponse extends ApiResponse implements Serializable{

    private UserProgressResult results;
}
