/*
 * Carries the static content list of a response. The list stays null until set, and equality
 * compares its elements in order.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class AppStaticContentsResults implements Serializable {

    @Setter
    @Getter
    private List<AppStaticContent> appStaticContents;

}
