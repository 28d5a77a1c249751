/*
 * Holds the list of user addresses returned inside an address response.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class UserAddressResults implements Serializable {

    private List<UserAddress> addresses;

}
