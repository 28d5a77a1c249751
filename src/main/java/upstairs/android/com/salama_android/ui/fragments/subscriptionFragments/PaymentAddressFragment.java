/*
 * Collects a billing address (street, city, phone, postal code and a country chosen from a
 * spinner) and passes it to the host activity. It reads a country list and an optional saved
 * address from its arguments. It fills the spinner with a placeholder followed by country names,
 * then prefills the fields from the saved address. Text and selection handlers copy each field
 * into a string and restyle a submit button owned by the activity. A click on that button calls
 * submitPaymentAddress once checkValidation accepts the values. The arguments must be set before
 * the view is created, and the host must implement OnFragmentInteractionListener.
 */
package upstairs.android.com.salama_android.ui.fragments.subscriptionFragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemSelected;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.responses.Country;
import upstairs.android.com.salama_android.data.models.responses.UserAddress;

public class PaymentAddressFragment extends Fragment {
    private String address = "";
    private String city = "";
    /**
     * Kept after the view is built because onYearSelected looks up calling codes in it.
     */
    private ArrayList<Country> countries;
    private String postal = "";
    private String phoneNum = "";
    private UserAddress userAddress;


    /**
     * Holds the spinner's selected text, which is a country name or the placeholder string. This
     * value is what submitPaymentAddress receives as countryIso.
     */
    private String countryIso3 = "";

    @BindView(R.id.address)
    EditText addressEt;
    @BindView(R.id.city)
    EditText cityEt;
    @BindView(R.id.phone_number)
    EditText phoneNumberEt;
    @BindView(R.id.postal_code)
    EditText postalEt;
    @BindView(R.id.country_drop_box)
    Spinner countrySpinner;

    /**
     * Both views belong to the activity layout, not this fragment's, so they are found through
     * requireActivity.
     */
    private TextView paymentTitle;
    private TextView toPayment;
    private Unbinder unbinder;
    private ArrayAdapter<String> countryAdapter;


    /**
     * No arguments are set here. The caller must supply a bundle with the countries and
     * userAddress entries before the view is created.
     */
    public static PaymentAddressFragment newInstance() {
        PaymentAddressFragment fragment = new PaymentAddressFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        // Without arguments no view is inflated and the fragment shows nothing.
        if (bundle == null) {
            return null;
        }

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_payment_address, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        MethodsUtility.hideKeyboardOnTouchScreen(requireActivity(), rootView);


        paymentTitle = requireActivity().findViewById(R.id.payment_title);
        paymentTitle.setText(getResources().getString(R.string.payment_address));
        toPayment = requireActivity().findViewById(R.id.to_payment_btn);

        countries = bundle.getParcelableArrayList("countries");
        userAddress = (UserAddress) bundle.getParcelable("userAddress");
        // Order matters here: the adapter must exist before setUserAddress looks up the saved
        // region in it.
        setCountriesIso(countries);
        setUserAddress();
        // Setting the listener on the shared activity button replaces any listener set on it
        // earlier.
        toPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValidation()) {
                    mListener.submitPaymentAddress(address, city, countryIso3, phoneNum, postal);
                }


            }
        });
        return rootView;
    }

    private void setUserAddress() {

        if (userAddress == null) {
            return;
        }

        addressEt.setText(userAddress.getStreet());

        cityEt.setText(userAddress.getCity());

        phoneNumberEt.setText(userAddress.getPhone_number());

        postalEt.setText(userAddress.getPost_code());

        // getPosition matches the saved region by equality against the placeholder and the country
        // names in the adapter.
        countrySpinner.setSelection(countryAdapter.getPosition(userAddress.getRegion()));

    }

    private void setCountriesIso(ArrayList<Country> countries) {
        if (countries == null || countries.isEmpty()) {
            return;
        }
        List<String> codes = new ArrayList<>();

        // The placeholder sits at position 0 so the spinner starts on a non-country entry. Both
        // checkIfFinish and checkValidation treat the placeholder as no choice.
        codes.add(getResources().getString(R.string.country));

        for (Country country : countries) {

            codes.add(country.getName());
        }


        countryAdapter = new ArrayAdapter<>(requireActivity(), R.layout.spinner_item, codes);
        countrySpinner.setAdapter(countryAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();

    }

    @OnTextChanged(R.id.address)
    public void setPaymentAddress(CharSequence text) {

        // The value is read from the edit text itself rather than from the passed text. Both hold
        // the same content.
        address = addressEt.getText().toString();


        checkIfFinish();
    }

    @OnTextChanged(R.id.city)
    public void setPaymentCity(CharSequence text) {

        city = cityEt.getText().toString();
        checkIfFinish();
    }

    @OnTextChanged(R.id.phone_number)
    public void setPaymentPhone(CharSequence text) {
        phoneNum = phoneNumberEt.getText().toString();
        checkIfFinish();
    }

    @OnTextChanged(R.id.postal_code)
    public void setPaymentPostal(CharSequence text) {
        postal = postalEt.getText().toString();
        // The keyboard hides when the postal code reaches five characters, but the field can still
        // grow past that.
        if (postal.length() == 5) {

            MethodsUtility.hideSoftKeyboard(requireActivity());
        }

        checkIfFinish();
    }

    @OnItemSelected({R.id.country_drop_box})
    public void onYearSelected(AdapterView<?> parent, View view, int position, long id) {

        MethodsUtility.hideSoftKeyboard(requireActivity());
        // Every selection, including the placeholder, overwrites countryIso3 with the item's
        // display text.
        countryIso3 = parent.getSelectedItem().toString();

        String calling_code = getCallingCode(countryIso3, countries);

        // Left-pads the calling code with zeros to five digits, only when the postal field is empty
        if (postal.isEmpty()) switch (calling_code.length()) {
            // Example: a calling code of "123" fills "00123". Codes of four or more characters, or
            // the empty string returned for an unknown name, leave the field unchanged.
            case 1:
                postalEt.setText("0000" + calling_code);
                break;
            case 2:
                postalEt.setText("000" + calling_code);
                break;
            case 3:
                postalEt.setText("00" + calling_code);
                break;
        }


    }

    /**
     * Linear search by exact name that returns the first match. The placeholder or any unmatched
     * name gives an empty string.
     */
    private String getCallingCode(String value, ArrayList<Country> countries) {
        for (Country country : countries) {
            if (country.getName().equals(value)) {
                return country.getCalling_code();
            }
        }
        return "";
    }

    private void checkIfFinish() {
        // Only the button's background depends on this test. Here the phone needs at least 8
        // characters, while checkValidation accepts any non-empty phone.
        if (address.length() > 0 && city.length() > 0 && phoneNum.length() >= 8 && postal.length() > 0 && !countryIso3.equals(getResources().getString(R.string.country))) {
            toPayment.setBackground(getResources().getDrawable(R.drawable.multi_color_box));

        } else {
            toPayment.setBackground(getResources().getDrawable(R.drawable.four_side_round_fade_pink));
        }
    }

    /**
     * This is the gate for submitting. Every text field must be non-empty and the country must not
     * be the placeholder.
     */
    private Boolean checkValidation() {
        return !address.equals("") && !city.equals("") && !countryIso3.equals(getResources().getString(R.string.country)) && !phoneNum.equals("") && !postal.equals("");
    }

    private OnFragmentInteractionListener mListener;

    public interface OnFragmentInteractionListener {

        void submitPaymentAddress(String address, String city, String countryIso, String phone, String postal);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener throws.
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
}
