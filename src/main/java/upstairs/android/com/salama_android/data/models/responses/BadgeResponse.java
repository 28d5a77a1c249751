/*
 * Adds to the ApiResponse envelope a results object with the list of badges; equals and hashCode
 * include the envelope's fields as well.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import upstairs.android.com.salama_android.data.models.AppBadge;

@Data
@EqualsAndHashCode(callSuper = true)
public class BadgeResponse extends ApiResponse implements Serializable {
    private Results results;

    @Data
    public static class Results implements Serializable {
        private List<AppBadge> appBadges;
    }
}
