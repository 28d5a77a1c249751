/*
 * Shows the order summary before payment. onCreateView reads the address fields, course name, a
 * SubscriptionPlan and an optional SubscriptionCoupon from the arguments and fills the bound
 * TextViews. With a coupon it shows the coupon layout and a final price worked out from the plan
 * price and the coupon's discount unit; without one the layout is hidden. The host activity's pay
 * and edit-info buttons are routed to onClick, which hands off to the listener or goes back. No
 * view is created when arguments are missing.
 */
package upstairs.android.com.salama_android.ui.fragments.subscriptionFragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.subscriptions.SubscriptionCoupon;
import upstairs.android.com.salama_android.data.models.subscriptions.SubscriptionPlan;

public class ConfirmationFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.postal_tv)
    TextView postalTv;
    @BindView(R.id.city_tv)
    TextView cityTv;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.phone_tv)
    TextView phoneTv;
    @BindView(R.id.country_tv)
    TextView countryTv;
    @BindView(R.id.courseName)
    TextView courseName;
    @BindView(R.id.course_price)
    TextView coursePrice;
    @BindView(R.id.coupon_layout)
    FlexboxLayout couponLayout;
    @BindView(R.id.final_price_tv)
    TextView finalPrice;

    private TextView paymentTitle;

    private String cardType, cardNumberHashed;
    private OnFragmentInteractionListener mListener;
    private Unbinder unbinder;
    private SubscriptionPlan subscriptionPlan;
    private SubscriptionCoupon activeCoupon;
    /**
     * Set only when a coupon is present; it holds the discounted total shown in finalPrice.
     */
    private double price;

    public ConfirmationFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments there is no view, and unbinder stays null.
        if (args == null) return null;
        View view = inflater.inflate(R.layout.fragment_confirmation, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The "coupon" argument is optional; null means no discount is shown.
        activeCoupon = args.getParcelable("coupon");
        paymentTitle = requireActivity().findViewById(R.id.payment_title);
        paymentTitle.setText(getResources().getString(R.string.confirm_info));
        // The "subscription" argument is required, because planPrice() is called on it below.
        subscriptionPlan = args.getParcelable("subscription");
        if (activeCoupon == null) {
            couponLayout.setVisibility(View.GONE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
            price = subscriptionPlan.planPrice();
            // Only "percentage" and "alternative_price" set finalPrice. For example, a price of
            // 200 with percentage 15 gives a discount of 30 and shows 170, while alternative_price
            // 120 shows 120 whatever the plan price.
            switch (activeCoupon.getDiscount_unit()) {
                case "percentage":
                    double discount = (price * activeCoupon.getDiscount_value()) / 100d;
                    price = price - discount;
                    finalPrice.setText(MethodsUtility.getDecimalPriceText(price) + getResources().getString(R.string.usd));
                    break;
                case "alternative_price":
                    price = activeCoupon.getDiscount_value();
                    finalPrice.setText(MethodsUtility.getDecimalPriceText(price) + getResources().getString(R.string.usd));
                    break;
            }
        }
        // Both buttons belong to the activity's layout, so the activity must contain pay_btn and
        // edit_info_btn.
        TextView payBtn = requireActivity().findViewById(R.id.pay_btn);
        TextView editInfo = requireActivity().findViewById(R.id.edit_info_btn);
        editInfo.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        postalTv.setText(args.getString("postal"));
        cityTv.setText(args.getString("city"));
        addressTv.setText(args.getString("address"));
        phoneTv.setText(args.getString("phone"));
        countryTv.setText(args.getString("country"));
        courseName.setText(args.getString("courseName"));
        // The list price is always shown from the plan, next to any discounted final price.
        coursePrice.setText(MethodsUtility.getDecimalPriceText(subscriptionPlan.planPrice()) + getResources().getString(R.string.usd));
        return view;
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

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void proceedToPayTabs();
    }

    @Override
    public void onClick(View view) {
        // The two switches run one after the other, and each matches only its own id, so a single
        // click triggers at most one action.
        switch (view.getId()) {
            case R.id.pay_btn:
                mListener.proceedToPayTabs();
                break;
        }
        switch (view.getId()) {
            case R.id.edit_info_btn:
                // Edit goes through the activity's back handling, leaving this fragment.
                requireActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers the case where onCreateView returned early without binding.
        if (unbinder != null) unbinder.unbind();
    }
}
