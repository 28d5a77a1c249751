/*
 * Carries the bundle results inside the common API response type; callSuper makes equals and
 * hashCode include ApiResponse's fields.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
public class AppCourseBundlesResponse extends ApiResponse implements Serializable {
    private AppCourseBundlesResults results;
}
