/*
 * Wraps tag-grouped course results in the ApiResponse envelope. Because callSuper is false,
 * equality and hashing ignore inherited fields and look only at results.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode(callSuper=false)
public class AppCoursesTagsResponse extends ApiResponse implements Serializable {

    @Setter
    @Getter
    private AppCoursesTagsResults results;
}
