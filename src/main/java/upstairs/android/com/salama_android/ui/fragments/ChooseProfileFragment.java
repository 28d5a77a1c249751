package upstairs.android.com.salama_android.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.responses.UserPaymentProfile;
import upstairs.android.com.salama_android.ui.adapters.PaymentProfileAdapter;

/**
 * Lists the user's payment profiles (arguments "paymentProfile", "defaultProfile"). A star in the
 * list makes a profile the default; the select button then hands the default to the payment
 * screen when opened from payment ("fromPayment"), or just closes the list.
 */
public class ChooseProfileFragment extends Fragment {

    @BindView(R.id.payment_prof_rv)
    RecyclerView paymentRv;
    private Unbinder unbinder;
    private OnFragmentInteractionListener mListener;
    private boolean fromPayment;

    public ChooseProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_profile, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle args = getArguments();
        if (args != null) {
            fromPayment = args.getBoolean("fromPayment", false);
            ArrayList<UserPaymentProfile> profiles = args.getParcelableArrayList("paymentProfile");
            UserPaymentProfile defaultProfile = args.getParcelable("defaultProfile");
            // The adapter reads the default's id on every row, so it needs both.
            if (profiles != null && defaultProfile != null)
                paymentRv.setAdapter(new PaymentProfileAdapter(requireActivity(), profiles, defaultProfile));
        }
        return view;
    }

    @OnClick(R.id.select_btn)
    public void selectDefaultProfile(View view) {
        if (fromPayment)
            mListener.paymentProfileSelected();
        else
            getParentFragmentManager().popBackStack();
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public interface OnFragmentInteractionListener {
        /**
         * Hands the current default profile back to the payment screen.
         */
        void paymentProfileSelected();
    }
}
