/*
 * Shows one of four full-screen error panels (payment failed, email already taken, recheck
 * subscription, or wrong current password), chosen by the layout string given to the constructor.
 * The string survives re-creation through onSaveInstanceState and onCreate, and onCreateView uses
 * it to hide the other panels. The buttons either remove the fragment from the activity or pass
 * the request to the host through OnFragmentInteractionListener, which onAttach requires.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;

import java.util.Locale;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;

public class ValidationFragment extends Fragment {
    private OnFragmentInteractionListener mListener;
    private Unbinder unbinder;
    @BindView(R.id.alreadyTaken)
    FlexboxLayout alreadyTakenLayout;
    @BindView(R.id.paymentFailed)
    FlexboxLayout paymentFailedLayout;
    @BindView(R.id.recheck_layout)
    FlexboxLayout recheckLayout;
    @BindView(R.id.currentPassErrorLayout)
    FlexboxLayout currentPassLayout;
    /**
     * Key that selects the visible panel; onCreateView compares it exactly, case and spaces
     * included.
     */
    private String layout;

    public ValidationFragment() {
    }

    /**
     * layout must be one of the four case strings. Any other value leaves the panels at their XML
     * visibility. It is saved with the fragment's state, so a re-created fragment shows it too.
     */
    public ValidationFragment(String layout) {
        this.layout = layout;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored fragment is built with the no-argument constructor, so the key is read back
        // from saved state here.
        if (savedInstanceState != null && savedInstanceState.containsKey("layout")) {
            layout = savedInstanceState.getString("layout");
        }
        // setLocale calls requireActivity, which works here because onCreate runs after onAttach.
        setLocale();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_validation, container, false);
        unbinder = ButterKnife.bind(this, view);
        MethodsUtility.hideKeyboardOnTouchScreen(requireActivity(), view);
        // An enabled callback with an empty body swallows the back press, so the user must leave
        // the panel through its buttons; because it is tied to the view lifecycle, it is dropped
        // when the view is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

            }
        });

        // Each case hides the other three panels and shows its own, so only the matching panel is
        // visible.
        switch (layout) {
            case "payment_failed": {
                alreadyTakenLayout.setVisibility(View.GONE);
                recheckLayout.setVisibility(View.GONE);
                currentPassLayout.setVisibility(View.GONE);
                paymentFailedLayout.setVisibility(View.VISIBLE);

                break;
            }
            case "Email already taken": {
                paymentFailedLayout.setVisibility(View.GONE);
                recheckLayout.setVisibility(View.GONE);
                currentPassLayout.setVisibility(View.GONE);
                alreadyTakenLayout.setVisibility(View.VISIBLE);
                break;
            }

            case "recheck": {
                paymentFailedLayout.setVisibility(View.GONE);
                alreadyTakenLayout.setVisibility(View.GONE);
                currentPassLayout.setVisibility(View.GONE);
                recheckLayout.setVisibility(View.VISIBLE);
                break;
            }
            case "current_password_incorrect": {
                paymentFailedLayout.setVisibility(View.GONE);
                alreadyTakenLayout.setVisibility(View.GONE);
                recheckLayout.setVisibility(View.GONE);
                currentPassLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the key under the same name that onCreate reads back.
        outState.putString("layout", layout);
    }


    /**
     * Both ids run the same handler, which only closes this panel.
     */
    @OnClick({R.id.tryAgain, R.id.retry_btn})
    public void tryAgain(View view) {
        removeFragment();
    }

    /**
     * Leaves the panel up; the host decides what follows a payment retry.
     */
    @OnClick(R.id.try_payment)
    public void tryPayment(View view) {
        mListener.retryPayment();
    }

    @OnClick(R.id.recheck_btn)
    public void recheck(View view) {
        // The host is asked to recheck before the panel is removed.
        mListener.recheckSubscription();
        removeFragment();
    }

    @OnClick({R.id.contact_support, R.id.contact_failed_support})
    public void contactUs(View view) {
        mListener.contactSupportTeam();
    }


    /**
     * commitAllowingStateLoss lets a tap that lands after the activity has saved its state still
     * remove the panel instead of throwing; the removal may then be lost if the activity is
     * restored.
     */
    private void removeFragment() {
        requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pop_out, R.anim.pop_in)
                .remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement this listener, or attach throws.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnWarningFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * Copies the application resources' configuration, sets its locale to the current default, and
     * applies it to the activity's base-context resources; Locale.setDefault is given the value it
     * already held.
     */
    public void setLocale() {
        Locale myLocale = Locale.getDefault();
        Log.i("", "setLocale: " + Locale.getDefault().toString());
        Resources res = requireActivity().getApplicationContext().getResources();
        // Change locale settings in the app.
        Configuration conf = new Configuration(res.getConfiguration());
        Locale.setDefault(myLocale);
        conf.setLocale(myLocale);
        requireActivity().getBaseContext().getResources().updateConfiguration(conf, requireActivity().getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Callbacks the host activity provides for the payment retry, subscription recheck and
     * support-contact actions.
     */
    public interface OnFragmentInteractionListener {
        void retryPayment();

        void recheckSubscription();
        void contactSupportTeam();
    }


}
