/*
 * Lists subscription plans taken from the fragment's arguments and lets the user pick one before
 * payment. onCreateView reads the course name and a parcelable list of SubscriptionPlan. It fills
 * the FlexboxLayout with one styled TextView for each plan whose app client id is null, and routes
 * the host activity's payment and promo-code buttons to this fragment's onClick. Tapping a plan
 * stores it in selectedPlan and toggles one shared selection flag, clickedBtn, which also restyles
 * the payment button. The payment button passes selectedPlan to the host only while that flag is
 * set.
 */
package upstairs.android.com.salama_android.ui.fragments.subscriptionFragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.subscriptions.SubscriptionPlan;
import upstairs.android.com.salama_android.helper.ScreenHelper;

public class AvailablePlansFragment extends Fragment implements View.OnClickListener {
  @BindView(R.id.course_name_tv)
  TextView courseName;
  @BindView(R.id.just_me_btn)
  TextView justMe;
  @BindView(R.id.three_subs_btn)
  TextView threeSubscribers;
  @BindView(R.id.five_subs_btn)
  TextView fiveSubscribers;
  @BindView(R.id.plans_layout)
  FlexboxLayout plansLayout;

  private TextView toPayment;
  private TextView promotionalCode;
  private TextView paymentTitle;

  private OnFragmentInteractionListener mListener;
  /**
   * 1 while a row is highlighted, -1 otherwise; there is one flag for the whole list, not one per
   * plan.
   */
  private int clickedBtn = -1;
  private int answer = -1;
  private Unbinder unbinder;
  /**
   * Read from the "plans" argument; a null or empty list produces no rows.
   */
  private ArrayList<SubscriptionPlan> subscriptionPlans;
  /**
   * Set by the last tapped row, including a tap that deselects.
   */
  private SubscriptionPlan selectedPlan;

  public static AvailablePlansFragment newInstance() {
    return new AvailablePlansFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Bundle bundle = getArguments();
    // With no arguments the fragment returns no view, and nothing is bound or wired.
    if (bundle == null) return null;
    View view = inflater.inflate(R.layout.fragment_number_of_subscribers, container, false);
    unbinder = ButterKnife.bind(this, view);
    // These views come from the activity, so it must host payment_title, to_pay_btn and
    // have_promo_code_tv.
    paymentTitle = requireActivity().findViewById(R.id.payment_title);
    paymentTitle.setText(getResources().getString(R.string.available_plans));
    // Resetting these on each view creation means a recreated view starts with nothing selected.
    answer = -1;
    clickedBtn = -1;
    courseName.setText(bundle.getString("courseName"));
    subscriptionPlans = bundle.getParcelableArrayList("plans");

    prepareAvailablePlans();

    toPayment = requireActivity().findViewById(R.id.to_pay_btn);
    promotionalCode = requireActivity().findViewById(R.id.have_promo_code_tv);
    toPayment.setOnClickListener(this);
    promotionalCode.setOnClickListener(this);
    return view;
  }

  private void prepareAvailablePlans() {
    // Cleared first so rebuilding the list does not duplicate rows.
    plansLayout.removeAllViews();
    if (subscriptionPlans == null || subscriptionPlans.isEmpty()) return;
    for (SubscriptionPlan plan : subscriptionPlans) {
      // Plans with a non-null app client id are skipped and never shown here.
      if (plan.getApp_client_id() != null) continue;
      TextView planTv = new TextView(requireActivity().getApplicationContext());
      // Each row is full width and 48dp tall, with a 20dp gap below it; all sizes go through
      // ScreenHelper.dpToPixel.
      FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenHelper.dpToPixel(48));
      layoutParams.setMargins(0, 0 , 0, ScreenHelper.dpToPixel(20));
      planTv.setPadding(ScreenHelper.dpToPixel(30), ScreenHelper.dpToPixel(10), ScreenHelper.dpToPixel(30), ScreenHelper.dpToPixel(10));
      planTv.setMaxLines(1);
      planTv.setBackground(getResources().getDrawable(R.drawable.button_transparent));
      planTv.setTextColor(getResources().getColor(R.color.dark_blue));
      planTv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
      Typeface typeface = ResourcesCompat.getFont(requireActivity(), R.string.demi_bold_font);
      planTv.setTypeface(typeface);
      planTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
      // Row text comes from MethodsUtility.planPrice for that plan.
      planTv.setText(MethodsUtility.planPrice(plan, requireContext()));
      planTv.setLayoutParams(layoutParams);
      plansLayout.addView(planTv);
      // The lambda captures this iteration's plan, so each row records its own plan before
      // toggling.
      planTv.setOnClickListener(view1 -> {
        selectedPlan = plan;
        onClickItem(view1);
      });
    }
  }

  /**
   * Toggles the selection style using the shared flag. A tap while the flag is -1 turns the tapped
   * row white on blue, sets the payment button to its active background and sets the flag to 1.
   * Any tap while it is 1 restyles the tapped row as plain and sets the flag back to -1. For
   * example, tapping row A and then row B leaves A highlighted, B plain, the flag at -1 and
   * selectedPlan set to B's plan.
   */
  private void onClickItem(View view) {
    TextView clickedView = (TextView) view;
    if (clickedBtn != 1) {
      clickedView.setBackgroundResource(R.drawable.blue_box);
      clickedView.setTextColor(getResources().getColor(R.color.white));
      toPayment.setBackgroundResource(R.drawable.multi_color_box);
      clickedBtn = 1;
    } else {
      clickedView.setBackgroundResource(R.drawable.button_transparent);
      clickedView.setTextColor(getResources().getColor(R.color.blue));
      toPayment.setBackgroundResource(R.drawable.four_side_round_fade_pink);
      clickedBtn = -1;
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.to_pay_btn:
        // With the flag at -1 a payment tap is ignored, so the host never gets a plan unless a row
        // is highlighted.
        if (clickedBtn == -1) {
          return;
        }
        mListener.proceedToPaymentAddress(selectedPlan);
        break;
      case R.id.have_promo_code_tv:
        // The promo-code link goes to the host whatever the selection state.
        mListener.toClientCode();
        break;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the views bound in onCreateView.
    unbinder.unbind();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof OnFragmentInteractionListener) {
      mListener = (OnFragmentInteractionListener) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }

  public interface OnFragmentInteractionListener {
    void proceedToPaymentAddress(SubscriptionPlan plan);

    void toClientCode();
  }
}
