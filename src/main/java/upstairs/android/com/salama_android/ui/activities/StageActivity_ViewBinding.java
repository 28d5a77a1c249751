/*
 * Binds StageActivity's layout and text fields to views under a root view and forwards clicks on
 * the continue button to setContinueBtn and on the close view to closeStage. Both clickable views
 * are kept in fields so unbind can detach their listeners after nulling the activity's fields.
 * unbind may run only once, and a second call throws IllegalStateException.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;

public class StageActivity_ViewBinding implements Unbinder {
  private StageActivity target;

  private View view7f0a00e5;

  private View view7f0a00ca;

  public StageActivity_ViewBinding(StageActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public StageActivity_ViewBinding(final StageActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or of another type, naming the field in the
    // message.
    target.stageLayout = Utils.findRequiredViewAsType(source, R.id.stage_layout, "field 'stageLayout'", FrameLayout.class);
    target.trackScoreTv = Utils.findRequiredViewAsType(source, R.id.track_score_tv, "field 'trackScoreTv'", TextView.class);
    target.remainingNodesTv = Utils.findRequiredViewAsType(source, R.id.remaining_nodes_tv, "field 'remainingNodesTv'", TextView.class);
    // The continue view serves as both field and click source, so it is found once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.continue_btn, "field 'continueBtn' and method 'setContinueBtn'");
    target.continueBtn = Utils.castView(view, R.id.continue_btn, "field 'continueBtn'", TextView.class);
    view7f0a00e5 = view;
    // The debounced listener collapses rapid repeated taps into one setContinueBtn call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setContinueBtn(p0);
      }
    });
    target.bgLayer = Utils.findRequiredViewAsType(source, R.id.bg_layer, "field 'bgLayer'", FlexboxLayout.class);
    target.continueLayer = Utils.findRequiredViewAsType(source, R.id.continue_layer, "field 'continueLayer'", FrameLayout.class);
    // The close view has no field; it only routes clicks to closeStage.
    view = Utils.findRequiredView(source, R.id.close, "method 'closeStage'");
    view7f0a00ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeStage(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StageActivity target = this.target;
    // target is null only after a previous unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stageLayout = null;
    target.trackScoreTv = null;
    target.remainingNodesTv = null;
    target.continueBtn = null;
    target.bgLayer = null;
    target.continueLayer = null;

    // Removing the listeners drops the anonymous objects that hold the activity.
    view7f0a00e5.setOnClickListener(null);
    view7f0a00e5 = null;
    view7f0a00ca.setOnClickListener(null);
    view7f0a00ca = null;
  }
}
