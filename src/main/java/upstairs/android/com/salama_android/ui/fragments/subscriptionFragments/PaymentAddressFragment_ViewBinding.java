/*
 * Binds the payment address fragment's four edit texts and its country spinner to fields, and
 * routes their events. Each edit text gets a TextWatcher whose onTextChanged calls the matching
 * setter, and item selection on the spinner calls onYearSelected. Each view and its listener are
 * kept in fields so unbind removes exactly what was added, after nulling the fragment's view
 * fields. The constructor throws if any of the five ids is missing or has the wrong type, and
 * unbind throws on a second call.
 */
package upstairs.android.com.salama_android.ui.fragments.subscriptionFragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

public class PaymentAddressFragment_ViewBinding implements Unbinder {
  private PaymentAddressFragment target;

  /**
   * Each bound view is kept next to its watcher so unbind can remove the watcher from the same
   * view.
   */
  private View addressBoundView;

  private TextWatcher addressTextWatcher;

  private View cityBoundView;

  private TextWatcher cityTextWatcher;

  private View phoneBoundView;

  private TextWatcher phoneTextWatcher;

  private View postalBoundView;

  private TextWatcher postalTextWatcher;

  private View countryBoundView;

  @UiThread
  public PaymentAddressFragment_ViewBinding(final PaymentAddressFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.address, "field 'addressEt' and method 'setPaymentAddress'");
    target.addressEt = Utils.castView(view, R.id.address, "field 'addressEt'", EditText.class);
    addressBoundView = view;
    // Only onTextChanged forwards. The setter rereads the edit text, so the passed text serves
    // only as a trigger.
    addressTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setPaymentAddress(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(addressTextWatcher);
    view = Utils.findRequiredView(source, R.id.city, "field 'cityEt' and method 'setPaymentCity'");
    target.cityEt = Utils.castView(view, R.id.city, "field 'cityEt'", EditText.class);
    cityBoundView = view;
    // City edits follow the same pattern as the address watcher. Each one reruns checkIfFinish.
    cityTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setPaymentCity(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(cityTextWatcher);
    view = Utils.findRequiredView(source, R.id.phone_number, "field 'phoneNumberEt' and method 'setPaymentPhone'");
    target.phoneNumberEt = Utils.castView(view, R.id.phone_number, "field 'phoneNumberEt'", EditText.class);
    phoneBoundView = view;
    // Every phone keystroke reruns checkIfFinish, whose test needs at least eight characters.
    phoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setPaymentPhone(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.postal_code, "field 'postalEt' and method 'setPaymentPostal'");
    target.postalEt = Utils.castView(view, R.id.postal_code, "field 'postalEt'", EditText.class);
    postalBoundView = view;
    // This watcher also fires when onYearSelected writes a padded calling code into the field, so
    // that prefill goes through setPaymentPostal just like typing.
    postalTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setPaymentPostal(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(postalTextWatcher);
    view = Utils.findRequiredView(source, R.id.country_drop_box, "field 'countrySpinner' and method 'onYearSelected'");
    target.countrySpinner = Utils.castView(view, R.id.country_drop_box, "field 'countrySpinner'", Spinner.class);
    countryBoundView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Selections made from code through setSelection, such as the saved region, also arrive
        // here, not only user taps.
        target.onYearSelected(p0, p1, p2, p3);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentAddressFragment target = this.target;
    // A second unbind throws rather than clearing an already released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled first. The listeners are removed below using this
    // binding's own stored references.
    target.addressEt = null;
    target.cityEt = null;
    target.phoneNumberEt = null;
    target.postalEt = null;
    target.countrySpinner = null;

    ((TextView) addressBoundView).removeTextChangedListener(addressTextWatcher);
    // Each watcher is removed from its view before its reference is dropped, since a nulled
    // watcher could not be detached later.
    addressTextWatcher = null;
    addressBoundView = null;
    ((TextView) cityBoundView).removeTextChangedListener(cityTextWatcher);
    cityTextWatcher = null;
    cityBoundView = null;
    ((TextView) phoneBoundView).removeTextChangedListener(phoneTextWatcher);
    phoneTextWatcher = null;
    phoneBoundView = null;
    ((TextView) postalBoundView).removeTextChangedListener(postalTextWatcher);
    postalTextWatcher = null;
    postalBoundView = null;
    ((AdapterView<?>) countryBoundView).setOnItemSelectedListener(null);
    // The spinner's selection listener was cleared just above, so later selections no longer reach
    // the fragment.
    countryBoundView = null;
  }
}
