/*
 * Binds ChooseProfileFragment's paymentRv RecyclerView and routes clicks on the select button to
 * selectDefaultProfile; unbind releases both and throws if called twice.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

public class ChooseProfileFragment_ViewBinding implements Unbinder {
  private ChooseProfileFragment target;

  /**
   * Holds the select button, which has no fragment field, so unbind can detach its click listener.
   */
  private View view7f0a02fd;

  public ChooseProfileFragment_ViewBinding(final ChooseProfileFragment target, View source) {
    this.target = target;

    View view;
    target.paymentRv = Utils.findRequiredViewAsType(source, R.id.payment_prof_rv, "field 'paymentRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.select_btn, "method 'selectDefaultProfile'");
    view7f0a02fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDefaultProfile(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's list reference before detaching the button listener and dropping the
    // stored view.
    target.paymentRv = null;

    view7f0a02fd.setOnClickListener(null);
    view7f0a02fd = null;
  }
}
