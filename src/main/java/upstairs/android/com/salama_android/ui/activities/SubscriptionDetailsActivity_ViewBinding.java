/*
 * Binds SubscriptionDetailsActivity's RecyclerView, placeholder TextView and client code Button to
 * views under a root view. Clicks on the button go to redirectToClientCode and clicks on the back
 * arrow go to backward. The two clickable views are stored so unbind can detach their listeners,
 * and a second unbind throws IllegalStateException.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

public class SubscriptionDetailsActivity_ViewBinding implements Unbinder {
  private SubscriptionDetailsActivity target;

  private View view7f0a00c2;

  private View view7f0a0074;

  public SubscriptionDetailsActivity_ViewBinding(SubscriptionDetailsActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public SubscriptionDetailsActivity_ViewBinding(final SubscriptionDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    target.detailsRv = Utils.findRequiredViewAsType(source, R.id.details_rv, "field 'detailsRv'", RecyclerView.class);
    target.noDetailsTv = Utils.findRequiredViewAsType(source, R.id.no_details_tv, "field 'noDetailsTv'", TextView.class);
    // Looked up once, then cast for the field and reused for the debounced click handler, which
    // collapses rapid repeated taps.
    view = Utils.findRequiredView(source, R.id.client_code_btn, "field 'client_code_btn' and method 'redirectToClientCode'");
    target.client_code_btn = Utils.castView(view, R.id.client_code_btn, "field 'client_code_btn'", Button.class);
    view7f0a00c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redirectToClientCode(p0);
      }
    });
    // The back arrow has no field; it only forwards clicks to backward.
    view = Utils.findRequiredView(source, R.id.backArrow, "method 'backward'");
    view7f0a0074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backward(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SubscriptionDetailsActivity target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailsRv = null;
    target.noDetailsTv = null;
    target.client_code_btn = null;

    // Clearing the listeners drops the anonymous objects that reference the activity.
    view7f0a00c2.setOnClickListener(null);
    view7f0a00c2 = null;
    view7f0a0074.setOnClickListener(null);
    view7f0a0074 = null;
  }
}
