/*
 * Shows a coupon entry screen where the user can check a code before going on to payment
 * confirmation. Each keystroke copies the input into couponCode. The continue button is a two-step
 * control whose current label picks the action: while it shows the check-code text, a click asks
 * the host activity to validate the code and shows the discount that comes back. After a success
 * the label switches, and the next click tells the host to continue and removes this fragment.
 * Back presses are swallowed while the view exists, so the exit and continue buttons are the only
 * ways out.
 */
package upstairs.android.com.salama_android.ui.fragments.subscriptionFragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import java.util.Objects;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.Resource;
import upstairs.android.com.salama_android.data.models.subscriptions.SubscriptionCoupon;

public class CouponFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    /**
     * Kept in step with the edit text by setCouponCode. It starts empty, so continue does nothing
     * until something is typed.
     */
    private String couponCode = "";
    @BindView(R.id.coupon_code)
    EditText couponCodeEt;
    @BindView(R.id.checking_tv)
    TextView checkingTv;
    @BindView(R.id.continue_tv)
    TextView continueTv;

    private Unbinder unbinder;

    public CouponFragment() {
        // Required empty public constructor
    }

    /**
     * The bundle is empty. It is set only so that getArguments returns a non-null bundle.
     */
    public static CouponFragment newInstance() {
        CouponFragment fragment = new CouponFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.fragment_coupon, container, false);
        // Binding fills the view fields and wires the click and text handlers. The returned
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        MethodsUtility.hideKeyboardOnTouchScreen(requireActivity(), rootView);

        // Swallows the back press while the coupon screen is shown
        OnBackPressedCallback callback = new OnBackPressedCallback(true
        ) {
            @Override
            public void handleOnBackPressed() {
            }
        };
        // The callback is tied to the view lifecycle owner, so it is removed when the view is
        // destroyed and back handling returns to normal after the fragment leaves.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

        return rootView;
    }


    // to confirm payment
    @OnClick(R.id.continue_btn)
    public void proceedToConfirmation(View v) {

        // An empty code skips both checking and continuing.
        if(couponCode.equals(""))
            return;

        // The button label acts as the state. The check-code string triggers validation, and the
        // continue string moves on. Any other label makes the click do nothing.
        if (continueTv.getText().equals(getResources().getString(R.string.check_code))) {
            checkCoupon();
        } else if (continueTv.getText().equals(getResources().getString(R.string.continue_lesson))) {
            mListener.continueToConfirmation();
            removeFragment();
        }
    }

    //Checking the coupon
    private void checkCoupon() {
        // The fragment is the lifecycle owner, so results stop arriving after it is destroyed.
        // Statuses other than ERROR and SUCCESS fall through the switch, and the label changes
        // only on SUCCESS.
        mListener.checkCoupon(couponCode).observe(this, result -> {
            switch (result.status) {
                case ERROR:
                    checkingTv.setText(getResources().getString(R.string.error_client));
                    break;
                case SUCCESS:
                    Objects.requireNonNull(result.data);
                    // The discount unit chooses the text. For example, percentage with value 20
                    // shows the percent string, then " %20". An alternative_price unit shows the
                    // alter_price string, then the value, then the usd string. Any other unit
                    // leaves checkingTv unchanged but still switches the button to continue.
                    String type = result.data.getDiscount_unit();

                    if (type.equals("percentage")) {
                        checkingTv.setText(getResources().getString(R.string.percent) + " %" + result.data.getDiscount_value());
                    } else if (type.equals("alternative_price")) {
                        checkingTv.setText(getResources().getString(R.string.alter_price) + result.data.getDiscount_value() + getResources().getString(R.string.usd));
                    }
                    continueTv.setText(getResources().getString(R.string.continue_lesson));

                    break;
            }

        });
    }

    @OnClick(R.id.exit)
    public void backward(View v) {
        // Exit leaves the same way as continue: the host is told to continue and the fragment is
        // removed, whether or not the code was checked.
        mListener.continueToConfirmation();
        removeFragment();
    }

    private void removeFragment() {

        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state. The cost is that the removal may be lost if that state is later restored.
        requireActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @OnTextChanged(R.id.coupon_code)
    public void setCouponCode(CharSequence text) {
        couponCode = text.toString();
    }

    /**
     * The host supplies the coupon check as observable data and receives continueToConfirmation
     * from both the continue and exit paths.
     */
    public interface OnFragmentInteractionListener {
        LiveData<Resource<SubscriptionCoupon>> checkCoupon(String coupon);

        void continueToConfirmation();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener throws.
        if (context instanceof CouponFragment.OnFragmentInteractionListener) {
            mListener = (CouponFragment.OnFragmentInteractionListener) context;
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
    public void onDestroyView(){
        super.onDestroyView();
        // Releases the view fields and removes the click and text listeners that binding added.
        unbinder.unbind();
    }
}
