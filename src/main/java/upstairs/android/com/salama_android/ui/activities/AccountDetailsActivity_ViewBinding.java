/*
 * Connects AccountDetailsActivity to its layout. The constructor looks up each view by ID, casts
 * it into the activity's matching field, and attaches click listeners that forward to the
 * activity's handler methods. ButterKnife.bind in the activity's onCreate builds this object and
 * returns it as the Unbinder, and unbind undoes every field and listener in one pass. unbind may
 * run only once, because it throws when the target has already been cleared.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;

public class AccountDetailsActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  private AccountDetailsActivity target;

  /**
   * Each ...ClickTarget keeps the view a listener was set on, so unbind can remove that listener
   * after the activity's own field for the view has been nulled.
   */
  private View signOutClickTarget;

  private View backArrowClickTarget;

  private View subscriptionDetailsClickTarget;

  private View accountInfoClickTarget;

  private View termOfUseClickTarget;

  private View privacyPolicyClickTarget;

  private View paymentDetailsClickTarget;

  public AccountDetailsActivity_ViewBinding(AccountDetailsActivity target) {
    // Uses the window's decor view as the search root, so every ID must already be in the content
    // view; this requires setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  public AccountDetailsActivity_ViewBinding(final AccountDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with the given description if the ID is
    // missing from the layout; castView does the same if the view is not of the expected type.
    view = Utils.findRequiredView(source, R.id.signOut, "field 'signOut' and method 'logOut'");
    target.signOut = Utils.castView(view, R.id.signOut, "field 'signOut'", FrameLayout.class);
    signOutClickTarget = view;
    // DebouncingOnClickListener drops any click that arrives before the main thread has run the
    // re-enable posted after the previous click, so two quick taps, even on different bound views,
    // run only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut(p0);
      }
    });
    // Views with no click handler are found and cast in one call and need no stored click target.
    target.signOutText = Utils.findRequiredViewAsType(source, R.id.signOutText, "field 'signOutText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backArrow, "field 'backArrow' and method 'setBackArrow'");
    target.backArrow = Utils.castView(view, R.id.backArrow, "field 'backArrow'", ImageView.class);
    backArrowClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBackArrow(p0);
      }
    });
    target.imageLayer = Utils.findRequiredViewAsType(source, R.id.imageLayer, "field 'imageLayer'", ImageView.class);
    target.paymentInfo = Utils.findRequiredViewAsType(source, R.id.payment_info, "field 'paymentInfo'", FlexboxLayout.class);
    view = Utils.findRequiredView(source, R.id.subscription_details, "field 'subscriptionDetails' and method 'setSubscriptionDetails'");
    target.subscriptionDetails = Utils.castView(view, R.id.subscription_details, "field 'subscriptionDetails'", FrameLayout.class);
    subscriptionDetailsClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSubscriptionDetails(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.accountInfo, "field 'accountInfo' and method 'setAccountInfo'");
    target.accountInfo = Utils.castView(view, R.id.accountInfo, "field 'accountInfo'", FrameLayout.class);
    accountInfoClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAccountInfo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.termOfUse, "field 'termOfUse' and method 'setTermOfUse'");
    target.termOfUse = Utils.castView(view, R.id.termOfUse, "field 'termOfUse'", FrameLayout.class);
    termOfUseClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTermOfUse(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "field 'privacyPolicy' and method 'setPrivacyPolicy'");
    target.privacyPolicy = Utils.castView(view, R.id.privacy_policy, "field 'privacyPolicy'", FrameLayout.class);
    privacyPolicyClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPrivacyPolicy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_details, "field 'paymentDetails' and method 'setPaymentDetails'");
    target.paymentDetails = Utils.castView(view, R.id.payment_details, "field 'paymentDetails'", FrameLayout.class);
    paymentDetailsClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPaymentDetails(p0);
      }
    });
    target.fragmentLayer = Utils.findRequiredViewAsType(source, R.id.fragmentLayer, "field 'fragmentLayer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AccountDetailsActivity target = this.target;
    // A second call fails here before changing anything, because the first call set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to its views after it is destroyed.
    target.signOut = null;
    target.signOutText = null;
    target.backArrow = null;
    target.imageLayer = null;
    target.paymentInfo = null;
    target.subscriptionDetails = null;
    target.accountInfo = null;
    target.termOfUse = null;
    target.privacyPolicy = null;
    target.paymentDetails = null;
    target.fragmentLayer = null;

    // Removing the listeners detaches the anonymous classes, which capture the activity, from the
    // views.
    signOutClickTarget.setOnClickListener(null);
    signOutClickTarget = null;
    backArrowClickTarget.setOnClickListener(null);
    backArrowClickTarget = null;
    subscriptionDetailsClickTarget.setOnClickListener(null);
    subscriptionDetailsClickTarget = null;
    accountInfoClickTarget.setOnClickListener(null);
    accountInfoClickTarget = null;
    termOfUseClickTarget.setOnClickListener(null);
    termOfUseClickTarget = null;
    privacyPolicyClickTarget.setOnClickListener(null);
    privacyPolicyClickTarget = null;
    paymentDetailsClickTarget.setOnClickListener(null);
    paymentDetailsClickTarget = null;
  }
}
