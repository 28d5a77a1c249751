/*
 * Carries the same course fields as CourseResponse minus the track list, and implements
 * Serializable so instances can be written to a Java object stream.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import upstairs.android.com.salama_android.data.models.CourseLanguage;

@Data
public class CourseTrackResponse implements Serializable{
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
    /**
     * Serialization needs CourseLanguage to be Serializable too; otherwise writing this object
     * throws NotSerializableException.
     */
    private CourseLanguage language;



}
