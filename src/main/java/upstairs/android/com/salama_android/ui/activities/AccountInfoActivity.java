/*
 * Shows the account screen. It reads the user stored as JSON in preferences to show the email,
 * opens a change-password overlay on request, and lets the user switch the app language with a
 * spinner. Butter Knife binds the views and the click and selection handlers in onCreate and
 * releases them in onDestroy. A language pick goes from onLanguageSelected to setLanguage, which
 * stores the new language id through LocaleUtils and restarts this activity, so BaseActivity
 * applies the locale again on the new instance.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;
import butterknife.Unbinder;

import com.google.gson.Gson;

import java.util.Locale;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.User;
import upstairs.android.com.salama_android.helper.LocaleUtils;
import upstairs.android.com.salama_android.ui.fragments.ChangePasswordFragment;

public class AccountInfoActivity extends BaseActivity implements ChangePasswordFragment.OnFragmentInteractionListener {

    @BindView(R.id.changePass)
    TextView changePass;
    @BindView(R.id.warningLayer)
    FrameLayout warningLayer;
    @BindView(R.id.save_info)
    FrameLayout saveInfoBtn;
    @BindView(R.id.appLanguage)
    Spinner appLanguage;
    @BindView(R.id.user_email_tv)
    TextView emailTv;
    private Unbinder unbinder;
    /**
     * Counts the selection callbacks from the language spinner on this instance; it is never
     * reset, so every callback after the first is handled as a user choice.
     */
    private int check = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        unbinder = ButterKnife.bind(this);
        // The user was saved as JSON under "app_user" in the private "preferences" file and is
        // turned back into a User with Gson.
        String userJson = getSharedPreferences("preferences", MODE_PRIVATE)
                .getString("app_user", "");
        Gson gson = new Gson();
        User user = gson.fromJson(userJson, User.class);
        emailTv.setText(user.getEmail());
        changePass.setPaintFlags(changePass.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Position 1 is chosen only when the default locale's language name is exactly "English";
        // any other language, or an English name shown in another language, selects position 0.
        if (Locale.getDefault().getDisplayLanguage().equals("English"))
            appLanguage.setSelection(1);
        else
            appLanguage.setSelection(0);
    }

    @OnClick(R.id.backArrow)
    public void backward(View view) {
        onBackPressed();
    }

    @OnClick(R.id.save_info)
    public void saveInfo(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnItemSelected(R.id.appLanguage)
    public void onLanguageSelected(AdapterView<?> parent, View view, int position, long id) {

        // ignore the selection made while the spinner is first set up
        check = check + 1;
        if (check > 1) {

            Locale locale = null;
            // The selected entry's text is compared with the localized Arabic string; any other
            // entry maps to en_US, and only the language part ("ar" or "en") is passed on.
            if (parent.getSelectedItem().toString().equals(getResources().getString(R.string.Arabic))) {
                locale = new Locale("ar", "SA");
            } else {
                locale = new Locale("en", "US");
            }

            String lan_id = locale.getLanguage();
            setLanguage(lan_id);
        }
    }

    private void setLanguage(String lan_id) {
        String currentLanguage = LocaleUtils.getSelectedLanguageId();
        try {
            Log.e("lan_name", lan_id + "");
            Log.e("currentLanguage2", currentLanguage + "");
            // Returning early when the chosen language is already active avoids restarting the
            // screen for nothing.
            if (lan_id.equals(currentLanguage)) {
                return;
            }
            LocaleUtils.setSelectedLanguageId(lan_id);
            recreateActivity();

        } catch (Exception e) {
            Log.e("error_msg", e.getMessage() + "");

        }

    }

    private void recreateActivity() {
        // Finishing and then starting the same intent rebuilds the screen so its strings and
        // layout reload under the new language; the fade animations replace the default
        // transition.
        finish();
        startActivity(getIntent());
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @OnClick(R.id.changePass)
    public void setChangePass(View view) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is added on top of warningLayer and pushed on the back stack so that back
        // removes it; commitAllowingStateLoss lets the commit go ahead even after state has been
        // saved.
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.pop_in, R.anim.pop_out)
                .add(R.id.warningLayer, new ChangePasswordFragment(), "changePassword")
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
