package upstairs.android.com.salama_android.data.models;

import java.io.Serializable;

/**
 * An entry of the errors list of an error response (ApiErrorResponse). The app reads none of its
 * content.
 */
public class Error implements Serializable {
}
