/*
 * Serializable address and contact details for a user, built only through the all-args
 * constructor, so callers pass all seven values in field order.
 */
package upstairs.android.com.salama_android.data.models.requests;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class UserAddressRequest implements Serializable {

    private Integer country_id;
    private String region;
    private String city;
    private String street;
    private String post_code;
    private String phone_number;
    private String mobile_number;
}
