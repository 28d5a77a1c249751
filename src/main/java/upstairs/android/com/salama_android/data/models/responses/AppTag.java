/*
 * Serializable tag model; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class AppTag implements Serializable {
    Integer id;

    String name;
    Date created_at;
    Date updated_at;

    /**
     * Sets only name, leaving id and both timestamps null.
     */
    public AppTag(String name) {
        this.name = name;
    }
}
