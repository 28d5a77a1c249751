/*
 * Binds CertifiedFragment's two TextViews from an inflated layout and clears them again on unbind,
 * so the fragment keeps no view references afterward.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

public class CertifiedFragment_ViewBinding implements Unbinder {
  private CertifiedFragment target;

  public CertifiedFragment_ViewBinding(CertifiedFragment target, View source) {
    this.target = target;

    target.certified = Utils.findRequiredViewAsType(source, R.id.certified, "field 'certified'", TextView.class);
    target.certifiedBy = Utils.findRequiredViewAsType(source, R.id.certified_by_tv, "field 'certifiedBy'", TextView.class);
  }

  @Override
  public void unbind() {
    CertifiedFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.certified = null;
    target.certifiedBy = null;
  }
}
