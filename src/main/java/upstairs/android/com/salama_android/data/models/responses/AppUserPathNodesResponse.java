/*
 * Extends ApiResponse with an AppUserPathResults payload under results; Lombok generates the
 * accessors.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.Data;

@Data
public class AppUserPathNodesResponse extends ApiResponse implements Serializable
{
    private AppUserPathResults results;
}
