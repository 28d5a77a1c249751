package upstairs.android.com.salama_android.data.models.activities;

import lombok.Data;

/**
 * An image to sort and its right place (image_order). The image's URL is image.url when present,
 * else image_url.
 */
@Data
public class ItemImageSorting {
    private Integer image_order;
    private String image_url;
    private Media image;
}
