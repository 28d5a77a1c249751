/*
 * Checks network state and country through Android system services and reacts to failures by
 * adding a MaintenanceFragment to a container the caller supplies. showNoConnection uses
 * networkAvailable to decide whether a "Connection" message means the device is offline.
 */
package upstairs.android.com.salama_android.data.remote;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Locale;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ui.fragments.MaintenanceFragment;

public class ConnectivityHelper {
    /**
     * Returns the active network, or null when the device has none.
     */
    private

    static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * Counts a network that is still connecting as available, so true does not guarantee data can
     * flow yet. A missing ConnectivityManager yields false.
     */
    public static boolean networkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE
        );
        boolean isAvailable = false;

        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                isAvailable = true;
            }
        }

        return isAvailable;
    }

    /**
     * Stricter than networkAvailable: the network must be fully connected and of Wi-Fi type.
     */
    public static boolean isConnectedWifi(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * msg must be non-null, because equals is called on it. When offline, "Connection" adds the
     * connection screen without arguments. When online, "Connection" or "slow_connection" adds it
     * with the slow-connection title and text. "Server error" adds the maintenance screen, and any
     * other value adds nothing. commitAllowingStateLoss lets this run even after state is saved,
     * but the fragment may then not be restored.
     */
    public static void showNoConnection(Context context, String msg, int id, FragmentManager manager) {
        Bundle bundle = new Bundle();
        if (!networkAvailable(context) && msg.equals("Connection")) {
            Fragment fragment = new MaintenanceFragment("CONNECTION");
            manager.beginTransaction()
                    .add(id, fragment, "connection")
                    .commitAllowingStateLoss();
        } else {
            switch (msg) {
                case "Connection":
                case "slow_connection":
                    Fragment no_fragment = new MaintenanceFragment("CONNECTION");
                    bundle.putString("msg", context.getResources().getString(R.string.slow_connection));
                    bundle.putString("title", context.getResources().getString(R.string.title_connection));
                    no_fragment.setArguments(bundle);
                    manager.beginTransaction()
                            .add(id, no_fragment, "connection")
                            .commitAllowingStateLoss();
                    break;

                case "Server error":
                    Fragment fragment = new MaintenanceFragment("MAINTENANCE");
                    manager.beginTransaction()
                            .add(id, fragment, "maintenance")
                            .commitAllowingStateLoss();
                    break;
            }
        }

    }

    /**
     * Turns the network's two-letter country code into three letters; for example, "us" becomes
     * "USA". getISO3Country throws MissingResourceException for a code that has no three-letter
     * form.
     */
    public static String getCountryISO3(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        String locale = mTelephonyMgr != null ? mTelephonyMgr.getNetworkCountryIso() : "";
        if (locale == null) {
            locale = "";
        }
        return new Locale("", locale).getISO3Country();
    }
}
