/*
 * Lists past subscription payments, one row per period. The date comes from the period's paid-on
 * value, formatted by MethodsUtility.dateToLocString for the device's display language. The amount
 * is the USD price formatted by MethodsUtility.getDecimalPriceText, followed by a space and the
 * currency_paid string resource.
 */
package upstairs.android.com.salama_android.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.subscriptions.AppUserSubscriptionPeriod;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.ViewHolder>  {

    /**
     * An Activity is kept so that its resources can supply the currency label on each bind.
     */
    private Activity context;
    private ArrayList<AppUserSubscriptionPeriod> appUserSubscriptionPeriods;

    public PaymentHistoryAdapter(Activity context, ArrayList<AppUserSubscriptionPeriod> appUserSubscriptionPeriods) {
        this.context = context;
        this.appUserSubscriptionPeriods = appUserSubscriptionPeriods;
    }

    @Override
    public int getItemCount() {
        return appUserSubscriptionPeriods.size();
    }

    @NonNull
    @Override
    public ViewHolder  onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_history_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getDisplayLanguage returns a language name, not a code; with an English default locale
        // the formatter receives "English".
        holder.paymentDate.setText(MethodsUtility.dateToLocString(
                appUserSubscriptionPeriods.get(position).getPaid_on(), Locale.getDefault().getDisplayLanguage()));
        // The row text is the formatted price, one space, then the localized currency_paid text,
        // so the label follows the app's current language.
        holder.paymentAmount.setText(MethodsUtility.getDecimalPriceText(appUserSubscriptionPeriods.get(position).getPrice_usd())
                + " " + context.getResources().getString(R.string.currency_paid));
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they do not follow an item that moves.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView paymentDate;
        private TextView paymentAmount;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            paymentDate = itemView.findViewById(R.id.payment_date_tv);
            paymentAmount = itemView.findViewById(R.id.payment_amout_tv);
        }
    }
}
