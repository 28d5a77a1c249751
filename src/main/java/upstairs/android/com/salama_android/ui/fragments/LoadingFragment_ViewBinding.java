/*
 * Binds the loader background image of a LoadingFragment from its inflated view in the
 * constructor, and unbind() clears it again. unbind() works only once, because a second call finds
 * the target already null and throws.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

public class LoadingFragment_ViewBinding implements Unbinder {
  private LoadingFragment target;

  public LoadingFragment_ViewBinding(LoadingFragment target, View source) {
    this.target = target;

    target.loaderBg = Utils.findRequiredViewAsType(source, R.id.loader_bg, "field 'loaderBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoadingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loaderBg = null;
  }
}
