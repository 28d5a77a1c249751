/*
 * Holds one course with its language and tracks as a plain data object; Lombok's @Data generates
 * accessors, equals, hashCode and toString over all fields.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.util.Date;
import java.util.List;

import lombok.Data;
import upstairs.android.com.salama_android.data.models.CourseLanguage;
import upstairs.android.com.salama_android.data.models.Track;

@Data
public class CourseResponse {
    private String code;
    private Integer user_id;
    private String title;
    private String image;
    private String short_description;
    private String description;
    private Integer helping_character_id;
    private Integer language_code;
    private Integer category_id;
    private Integer status;
    private Integer difficulty;
    private Integer receive_feedback;
    private Integer accepts_reports;
    private Date created_at;
    private Date updated_at;
    private Date deleted_at;
    private Integer tracksCount;
    private Integer activitiesCount;
    private CourseLanguage language;
    /**
     * Included in the generated equals and hashCode, so two responses match only when their track
     * lists are also equal.
     */
    private List<Track> tracks;


}
