/*
 * Adds to the ApiResponse envelope a results object holding the course materials list; equals and
 * hashCode also compare the envelope's own fields.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AppCourseMaterialsResponse extends ApiResponse implements Serializable {
    private Results results;

    @Data
    public static class Results implements Serializable {
        private ArrayList<AppCourseMaterial> courseMaterials;
    }
}
