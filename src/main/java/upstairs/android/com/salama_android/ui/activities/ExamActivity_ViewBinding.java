/*
 * Binds ExamActivity's progress bar, background layer and remaining-count text to its fields, and
 * routes debounced taps on the close icon to close. The close view is kept so unbind can remove
 * its listener; unbind throws if called twice.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;

public class ExamActivity_ViewBinding implements Unbinder {
  private ExamActivity target;

  private View closeView;

  public ExamActivity_ViewBinding(ExamActivity target) {
    // Requires the layout to be set already, since the lookups search the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ExamActivity_ViewBinding(final ExamActivity target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.bgLayer = Utils.findRequiredViewAsType(source, R.id.bg_layer, "field 'bgLayer'", FlexboxLayout.class);
    target.remainingNodesTv = Utils.findRequiredViewAsType(source, R.id.remaining_nodes_tv, "field 'remainingNodesTv'", TextView.class);
    // Close has a handler but no field, so closeView is its only stored reference.
    view = Utils.findRequiredView(source, R.id.close_iv, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target makes a second unbind call throw.
    this.target = null;

    target.progressBar = null;
    target.bgLayer = null;
    target.remainingNodesTv = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
