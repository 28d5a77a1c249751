/*
 * Binds ImageMapFragment's imageMap field to the ImageView with id course_image, failing if it is
 * missing or of another type, and nulls the field on unbind.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

public class ImageMapFragment_ViewBinding implements Unbinder {
  private ImageMapFragment target;

  public ImageMapFragment_ViewBinding(ImageMapFragment target, View source) {
    this.target = target;

    target.imageMap = Utils.findRequiredViewAsType(source, R.id.course_image, "field 'imageMap'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImageMapFragment target = this.target;
    // A second unbind throws, because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageMap = null;
  }
}
