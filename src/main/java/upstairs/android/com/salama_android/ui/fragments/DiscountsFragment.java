/*
 * Shows one line per course plan with an active discount, taken from the host activity, or a
 * placeholder when the plan list is null or empty. onAttach takes the host as
 * OnFragmentInteractionListener. onCreateView binds the views through ButterKnife and then calls
 * setUpDiscounts, which asks that listener for the plans and fills the FlexboxLayout.
 * onDestroyView releases the bindings and onDetach drops the host reference.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.subscriptions.SubscriptionPlan;

public class DiscountsFragment extends Fragment {
    @BindView(R.id.discount_layout)
    FlexboxLayout discountLayout;
    @BindView(R.id.no_discounts_layout)
    FrameLayout noDiscountLayout;
    @BindView(R.id.discount_text)
    TextView discountTv;
    private Unbinder unbinder;

    /**
     * Host activity, set in onAttach and cleared in onDetach; setUpDiscounts can rely on it
     * because attachment happens before the view is created.
     */
    private OnFragmentInteractionListener mListener;

    public DiscountsFragment() {
        // Required empty public constructor
    }

    public static DiscountsFragment newInstance(String param1, String param2) {
        DiscountsFragment fragment = new DiscountsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_discounts, container, false);
        // Binding must come before setUpDiscounts, which reads the bound layouts; the returned
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        setUpDiscounts();
        return view;
    }

    private void setUpDiscounts() {
        List<SubscriptionPlan> coursePlans = mListener.getCoursePlans();
        // A null or empty list shows the placeholder and hides the discount container.
        if (coursePlans == null || coursePlans.isEmpty()) {
            noDiscountLayout.setVisibility(View.VISIBLE);
            discountLayout.setVisibility(View.GONE);
        } else {
            // Clears any children the container already holds before lines are added.
            discountLayout.removeAllViews();
            for (SubscriptionPlan plan : coursePlans) {
                // The null check guards the comparison, and only plans whose discount_active
                // equals 1 produce a line. The layouts switch visibility only when at least one
                // plan qualifies, so a non-empty list with no active discount leaves both layouts
                // as inflated.
                if (plan.getDiscount_active() != null && plan.getDiscount_active() == 1) {
                    noDiscountLayout.setVisibility(View.GONE);
                    discountLayout.setVisibility(View.VISIBLE);
                    // The bound discountTv is reused while it has no parent, for example after
                    // removeAllViews detached it if it was a child of discountLayout. Once it is
                    // added it has a parent, so each further plan gets a new TextView, since a
                    // view cannot belong to two parents.
                    TextView textView = discountTv.getParent() == null ? discountTv : new TextView(getContext());
                    // For alternative_price the amount shown is price_usd minus discount_value, so
                    // 20 and 5 pass 15 to getDecimalPriceText. Any other unit is shown as a
                    // percentage, so a value of 10 is followed by " % ".
                    if (plan.getDiscount_unit().equals("alternative_price"))
                        textView.setText(getResources().getString(R.string.discount_alter)
                                + MethodsUtility.getDecimalPriceText((plan.getPrice_usd() - plan.getDiscount_value()))
                                + " $ " + getResources().getString(R.string.this_course));
                    else
                        textView.setText(getResources().getString(R.string.discount_percentage)
                                + plan.getDiscount_value()
                                + " % " + getResources().getString(R.string.this_course));

                    discountLayout.addView(textView);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attachment fails at once if the host does not implement the listener, instead of later
        // when setUpDiscounts calls it.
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

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Implemented by the hosting context. It supplies the plans to list and may return null or an
     * empty list to get the placeholder.
     */
    public interface OnFragmentInteractionListener {
        List<SubscriptionPlan> getCoursePlans();
    }
}
