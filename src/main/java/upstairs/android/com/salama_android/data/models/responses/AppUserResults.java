/*
 * Wraps a single User under appUser, with accessors and equality from Lombok @Data.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.Data;
import upstairs.android.com.salama_android.data.models.User;

@Data
public class AppUserResults implements Serializable
{
    private User appUser;

}
