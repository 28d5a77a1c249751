package upstairs.android.com.salama_android.ui.activities;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ServerTestBase;

/** The account jobs' tests: the way to the account details. */
public abstract class AccountTestBase extends ServerTestBase {

    /** From the signed-in main screen: account tab → account details. */
    protected static AccountDetailsActivity openDetails(MainActivity main) {
        tap(main, R.id.navigation_account);
        tap(main, R.id.accountDetails);
        return next(main, AccountDetailsActivity.class);
    }
}
