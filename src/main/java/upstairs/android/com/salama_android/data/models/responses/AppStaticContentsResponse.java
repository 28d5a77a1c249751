/*
 * Wraps a list of static contents in the ApiResponse envelope. Equality leaves out inherited
 * fields, since Lombok's default for callSuper is false.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class AppStaticContentsResponse extends ApiResponse implements Serializable {

    @Setter
    @Getter
    private AppStaticContentsResults results;
}
