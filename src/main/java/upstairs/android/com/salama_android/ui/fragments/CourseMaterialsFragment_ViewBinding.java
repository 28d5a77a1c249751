/*
 * Looks up three required views by id in the source view and stores them, cast to FlexboxLayout or
 * RecyclerView, in a CourseMaterialsFragment's fields; unbind clears them again. No click handlers
 * are bound, so unbinding only nulls the fields.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;

public class CourseMaterialsFragment_ViewBinding implements Unbinder {
  private CourseMaterialsFragment target;

  public CourseMaterialsFragment_ViewBinding(CourseMaterialsFragment target, View source) {
    this.target = target;

    target.materialsLayout = Utils.findRequiredViewAsType(source, R.id.materials_layout, "field 'materialsLayout'", FlexboxLayout.class);
    target.noMaterialsLayout = Utils.findRequiredViewAsType(source, R.id.no_materials_layout, "field 'noMaterialsLayout'", FlexboxLayout.class);
    target.materialsRv = Utils.findRequiredViewAsType(source, R.id.materials_rv, "field 'materialsRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CourseMaterialsFragment target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.materialsLayout = null;
    target.noMaterialsLayout = null;
    target.materialsRv = null;
  }
}
