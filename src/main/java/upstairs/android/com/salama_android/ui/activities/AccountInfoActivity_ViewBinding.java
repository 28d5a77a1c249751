/*
 * Connects AccountInfoActivity's fields and handlers to views in its layout. The constructor looks
 * up each required view by id, casts it into the activity's field, and attaches listeners that
 * forward clicks and spinner selections to the activity's methods. It keeps its own references to
 * the views that carry listeners so that unbind can detach them later. unbind clears both the
 * activity's fields and the listeners, and it can run only once per binding.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

public class AccountInfoActivity_ViewBinding implements Unbinder {
  private AccountInfoActivity target;

  private View changePassView;

  private View saveInfoView;

  private View appLanguageView;

  private View backArrowView;

  @UiThread
  public AccountInfoActivity_ViewBinding(AccountInfoActivity target) {
    // Searching the window's decor view means this must run after setContentView, or the required
    // lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountInfoActivity_ViewBinding(final AccountInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is not in the layout, and
    // castView fails if the view is not the declared type.
    view = Utils.findRequiredView(source, R.id.changePass, "field 'changePass' and method 'setChangePass'");
    target.changePass = Utils.castView(view, R.id.changePass, "field 'changePass'", TextView.class);
    changePassView = view;
    // The debouncing listener drops repeated clicks that arrive before it re-enables itself, so a
    // double tap opens the overlay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setChangePass(p0);
      }
    });
    target.warningLayer = Utils.findRequiredViewAsType(source, R.id.warningLayer, "field 'warningLayer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.save_info, "field 'saveInfoBtn' and method 'saveInfo'");
    target.saveInfoBtn = Utils.castView(view, R.id.save_info, "field 'saveInfoBtn'", FrameLayout.class);
    saveInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveInfo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.appLanguage, "field 'appLanguage' and method 'onLanguageSelected'");
    target.appLanguage = Utils.castView(view, R.id.appLanguage, "field 'appLanguage'", Spinner.class);
    appLanguageView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onLanguageSelected(p0, p1, p2, p3);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.emailTv = Utils.findRequiredViewAsType(source, R.id.user_email_tv, "field 'emailTv'", TextView.class);
    // backArrow is bound only for its click handler, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.backArrow, "method 'backward'");
    backArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backward(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountInfoActivity target = this.target;
    // A null target marks a binding that was already cleared, so a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changePass = null;
    target.warningLayer = null;
    target.saveInfoBtn = null;
    target.appLanguage = null;
    target.emailTv = null;

    // Removing the listeners stops these views from calling into the activity after it is
    // destroyed.
    changePassView.setOnClickListener(null);
    changePassView = null;
    saveInfoView.setOnClickListener(null);
    saveInfoView = null;
    ((AdapterView<?>) appLanguageView).setOnItemSelectedListener(null);
    appLanguageView = null;
    backArrowView.setOnClickListener(null);
    backArrowView = null;
  }
}
