package upstairs.android.com.salama_android.data.models.activities;

/**
 * Payload of an image map labelling node. No fragment plays this type, so nothing is read from it.
 */
public class ImageMapLabelingModel {
}
