/*
 * Serializable request body for an achievement. Its snake_case field names become the keys when
 * the object is serialized by field name.
 */
package upstairs.android.com.salama_android.data.models.requests;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AppAchievementRequest implements Serializable {
    private Integer achievable_id;
    private String achievable_type;
    private String title;
    private Integer image_media_id;
    private String description;
    private String rule;
    private Integer preset_id;

    /**
     * Sets five of the seven fields. image_media_id and preset_id stay null unless set through the
     * Lombok setters. The explicit no-argument constructor is still needed because declaring this
     * constructor removes the default one.
     */
    public AppAchievementRequest(Integer achievable_id, String achievable_type, String title, String description, String rule) {
        this.achievable_id = achievable_id;
        this.achievable_type = achievable_type;
        this.title = title;
        this.description = description;
        this.rule = rule;
    }
}
