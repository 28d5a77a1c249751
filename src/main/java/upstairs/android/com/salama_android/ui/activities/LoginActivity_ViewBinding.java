/*
 * Connects five LoginActivity fields to views found by id in the given source view, or in the
 * activity's decor view by default: two frame layouts, two text views and an image view. Each
 * lookup throws if the id is missing or its view has another type. unbind() nulls the same fields
 * and throws on a second call.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.fragmentLayer = Utils.findRequiredViewAsType(source, R.id.fragmentLayer, "field 'fragmentLayer'", FrameLayout.class);
    target.checkAccount = Utils.findRequiredViewAsType(source, R.id.gotAccount, "field 'checkAccount'", TextView.class);
    // This is the same id, start, that LanguageActivity's button uses. The lookups stay separate
    // because each one searches only its own activity's views.
    target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", FrameLayout.class);
    target.startText = Utils.findRequiredViewAsType(source, R.id.start_txt, "field 'startText'", TextView.class);
    target.imageLayer = Utils.findRequiredViewAsType(source, R.id.imageLayer, "field 'imageLayer'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentLayer = null;
    target.checkAccount = null;
    target.start = null;
    target.startText = null;
    target.imageLayer = null;
  }
}
