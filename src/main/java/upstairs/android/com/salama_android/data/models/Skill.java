package upstairs.android.com.salama_android.data.models;

import java.io.Serializable;

import lombok.Data;

/**
 * A skill an exam covers.
 */
@Data
public class Skill implements Serializable {
    private String name;
}
