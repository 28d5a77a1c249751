/*
 * Payment transaction reply with an id, a result string and a response code, Serializable and with
 * constructors built by Lombok.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PayTabsResponse implements Serializable {
    private Integer transaction_id;
    private String result;
    private String response_code;
}
