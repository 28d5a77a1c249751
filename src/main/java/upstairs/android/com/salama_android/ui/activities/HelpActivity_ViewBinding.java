/*
 * Connects HelpActivity's four view fields to views in its layout and clears them again. The
 * one-argument constructor searches the activity's decor view, and the two-argument one fills each
 * field, failing if an id is absent or its view has another type. unbind() nulls the fields and
 * may run only once.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  public HelpActivity_ViewBinding(HelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.backArrow, "field 'backArrow'", ImageView.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.version, "field 'versionTv'", TextView.class);
    target.webSiteTv = Utils.findRequiredViewAsType(source, R.id.web_site, "field 'webSiteTv'", TextView.class);
    target.emailSupport = Utils.findRequiredViewAsType(source, R.id.support_email, "field 'emailSupport'", TextView.class);
  }

  @Override
  public void unbind() {
    HelpActivity target = this.target;
    // A second unbind() finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backArrow = null;
    target.versionTv = null;
    target.webSiteTv = null;
    target.emailSupport = null;
  }
}
