/*
 * Holds the items of an image sorting activity, each with its place.
 */
package upstairs.android.com.salama_android.data.models.activities;

import java.util.List;

import lombok.Data;

@Data
public class ImageSortingModel {
    private List<ItemImageSorting> items;
}
