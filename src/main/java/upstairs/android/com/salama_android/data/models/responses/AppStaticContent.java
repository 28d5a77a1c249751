/*
 * Describes one piece of static content tied to an app by app_id, with a short code, title,
 * description and image media id. The numeric fields are boxed Integer, so any can be null when
 * absent, and equality compares every field.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;
import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class AppStaticContent implements Serializable {

    @Getter
    @Setter
    private Integer id;

    @Getter
    @Setter
    private String short_code;

    @Getter
    @Setter
    private Integer app_id;

    @Getter
    @Setter
    private String title;

    @Getter
    @Setter
    private String description;

    @Getter
    @Setter
    private Integer image_media_id;

    @Getter
    @Setter
    private Date created_at;

    @Getter
    @Setter
    private Date updated_at;
}
