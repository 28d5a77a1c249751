/*
 * Request body carrying a code, optionally with sharing_app_user_ids and owner_id values.
 */
package upstairs.android.com.salama_android.data.models.subscriptions;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@SuppressWarnings("unused")
public class UserClientCodeRequest implements Serializable {
    private String code;
    private Integer sharing_app_user_ids;
    private Integer owner_id;


    /**
     * The code-only constructor leaves sharing_app_user_ids and owner_id null. The Lombok all-args
     * constructor takes code, sharing_app_user_ids and owner_id in that order.
     */
    public UserClientCodeRequest(String code) {
        this.code = code;
    }
}
