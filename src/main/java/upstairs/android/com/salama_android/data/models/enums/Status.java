/*
 * Three plain states, SUCCESS, LOADING and ERROR, with no attached data.
 */
package upstairs.android.com.salama_android.data.models.enums;

public enum Status {
    SUCCESS,
    LOADING,
    ERROR
}
