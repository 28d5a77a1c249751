/*
 * Carries one App object for a response, with generated accessors and field-based equality. The
 * app stays null until set.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import upstairs.android.com.salama_android.data.models.App;

@ToString
@EqualsAndHashCode
public class AppResults implements Serializable {

    @Setter
    @Getter
    private App app;
}
