/*
 * Puts a single app result inside the ApiResponse envelope. Because callSuper is false, equality
 * and hashing skip inherited fields and compare only results.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Class used for all App responses
 */
@ToString
@EqualsAndHashCode(callSuper=false)
public class AppResponse extends ApiResponse implements Serializable {

    @Setter
    @Getter
    private AppResults results;

}
