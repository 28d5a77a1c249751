/*
 * Milestone reply holding a status string, one milestone node and an array of errors.
 */
package upstairs.android.com.salama_android.data.models.responses;

import lombok.Data;
import upstairs.android.com.salama_android.data.models.MilestoneNode;

@Data
public class MilestoneResponse {
    private String status;
    private MilestoneNode results;
    private Error[] errors;

}
