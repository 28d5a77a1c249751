/*
 * Serializable value holding an amount and the type and id of what it belongs to.
 */
package upstairs.android.com.salama_android.data.models.subscriptions;

import java.io.Serializable;

import lombok.Data;

@Data
public class Price implements Serializable
{
    private Double amount;
    private Integer requireable_id;
    private String requireable_type;

    public Price()
    {

    }
}
