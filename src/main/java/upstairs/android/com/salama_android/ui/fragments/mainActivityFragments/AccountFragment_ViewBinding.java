/*
 * Connects an AccountFragment to the views of its inflated layout. The constructor looks up each
 * id in the source view, casts it to the field's type and stores it on the fragment. It also
 * attaches click listeners that forward to the fragment's handler methods. unbind reverses all of
 * this and may run only once per binding. The lookups throw when a required id is missing or has a
 * different type, so the layout must contain every id used here.
 */
package upstairs.android.com.salama_android.ui.fragments.mainActivityFragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

public class AccountFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, which is how a second unbind is detected.
   */
  private AccountFragment target;

  /**
   * Clickable views are kept so that unbind can remove their listeners after the fragment's fields
   * are cleared.
   */
  private View accountDetailsView;

  private View generalDetailsView;

  private View helpView;

  private View clientCodeBtnView;

  /**
   * Views are looked up inside source, the root returned from inflation, in the order the
   * fragment's fields need them.
   */
  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    this.target = target;

    View view;
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    view = Utils.findRequiredView(source, R.id.accountDetails, "field 'accountDetails' and method 'redirectToAccount'");
    target.accountDetails = Utils.castView(view, R.id.accountDetails, "field 'accountDetails'", FrameLayout.class);
    accountDetailsView = view;
    // DebouncingOnClickListener suppresses a click that follows another too closely, so a double
    // tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.redirectToAccount(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.generalDetails, "field 'generalDetails' and method 'redirectToGeneral'");
    target.generalDetails = Utils.castView(view, R.id.generalDetails, "field 'generalDetails'", FrameLayout.class);
    generalDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.redirectToGeneral(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.help, "field 'help' and method 'redirectToHelp'");
    target.help = Utils.castView(view, R.id.help, "field 'help'", FrameLayout.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.redirectToHelp(clicked);
      }
    });
    target.animatedPress = Utils.findRequiredViewAsType(source, R.id.animatedPress, "field 'animatedPress'", ImageView.class);
    target.animatedPress2 = Utils.findRequiredViewAsType(source, R.id.animatedPress2, "field 'animatedPress2'", ImageView.class);
    target.animatedPress3 = Utils.findRequiredViewAsType(source, R.id.animatedPress3, "field 'animatedPress3'", ImageView.class);
    target.finishNodes = Utils.findRequiredViewAsType(source, R.id.finish_nodes_tv, "field 'finishNodes'", TextView.class);
    target.finishMilestone = Utils.findRequiredViewAsType(source, R.id.finish_milestone_tv, "field 'finishMilestone'", TextView.class);
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.user_email_tv, "field 'userEmail'", TextView.class);
    target.passedExamsTv = Utils.findRequiredViewAsType(source, R.id.passed_exams_tv, "field 'passedExamsTv'", TextView.class);
    target.passed_milestone_tv = Utils.findRequiredViewAsType(source, R.id.passed_milestone_tv, "field 'passed_milestone_tv'", TextView.class);
    target.dailyProgress = Utils.findRequiredViewAsType(source, R.id.daily_progress, "field 'dailyProgress'", ProgressBar.class);
    // The client code button has a handler but no field on the fragment, so the view is held only
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.client_code_btn, "method 'redirectToClientCode'");
    clientCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.redirectToClientCode(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AccountFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the old view tree be released while the fragment object lives on.
    target.username = null;
    target.accountDetails = null;
    target.generalDetails = null;
    target.help = null;
    target.animatedPress = null;
    target.animatedPress2 = null;
    target.animatedPress3 = null;
    target.finishNodes = null;
    target.finishMilestone = null;
    target.userEmail = null;
    target.passedExamsTv = null;
    target.passed_milestone_tv = null;
    target.dailyProgress = null;

    // Removing each listener drops the reference from the view back to the fragment.
    accountDetailsView.setOnClickListener(null);
    accountDetailsView = null;
    generalDetailsView.setOnClickListener(null);
    generalDetailsView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    clientCodeBtnView.setOnClickListener(null);
    clientCodeBtnView = null;
  }
}
