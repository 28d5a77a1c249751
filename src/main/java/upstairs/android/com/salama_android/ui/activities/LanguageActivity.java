/*
 * Lets the user choose between English and Arabic with one switch before going on to login.
 * onCreate binds the views, sets the switch from the stored language id and styles the start
 * button. Toggling the switch runs setLang, which recolors the paired labels and passes the
 * language code to setLocale; setLocale stores the code and restarts this screen. The start button
 * records in shared preferences that a language was picked, which LauncherActivity.redirectToApp
 * reads to skip this screen, and then opens LoginActivity as the only activity in its task.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.Locale;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.helper.LocaleUtils;
import upstairs.android.com.salama_android.helper.PrefManager;

public class LanguageActivity extends BaseActivity {


    @BindView(R.id.english_en)
    TextView englishEn;
    @BindView(R.id.english_ar)
    TextView englishAr;
    @BindView(R.id.arab_en)
    TextView arabicEn;
    @BindView(R.id.arab_ar)
    TextView arabicAr;
    @BindView(R.id.ara_tv)
    TextView arabicTv;
    @BindView(R.id.eng_tv)
    TextView englishTv;
    @BindView(R.id.arab_msg)
    TextView arabicMsg;
    @BindView(R.id.eng_msg)
    TextView englishMsg;


    @BindView(R.id.switchLanguage)
    SwitchCompat swLang;
    @BindView(R.id.start)
    FrameLayout startBtn;

    private Unbinder unbinder;
    PrefManager prefManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        unbinder = ButterKnife.bind(this);
        prefManager = new PrefManager(this);

        // The switch is on for English and off otherwise. The binding has already attached the
        // change listener, so turning the switch on here runs setLang(true). setLocale then finds
        // "en" equal to the stored id and returns without a restart.
        boolean checked = LocaleUtils.getSelectedLanguageId().equals("en");
        swLang.setChecked(checked);


        Drawable drawableActive = getResources().getDrawable(R.drawable.multi_color_box);
        startBtn.setBackground(drawableActive);

        Drawable drawablePressed = getResources().getDrawable(R.drawable.multi_color_box_start);
        MethodsUtility.renderButtonOnTouch(startBtn, drawablePressed);

    }

    private void setLocale(String language) {

        String currentLanguage2 = LocaleUtils.getSelectedLanguageId();
        try {

            Log.e("lan_name",language+"");
            Log.e("currentLanguage2",currentLanguage2+"");

            // Returning early stops a restart whenever the switch reports the language already
            // stored, including the callback fired from onCreate.
            if (language.equals(currentLanguage2))
                return;

            LocaleUtils.setSelectedLanguageId(language);
            recreateActivity();
        } catch (Exception e) {
            // Any exception from storing the id or restarting is only logged, and the current
            // screen stays as it is.
            Log.e("error_msg",e.getMessage()+"");
        }


    }

    private void recreateActivity() {
        // finish() followed by startActivity(getIntent()) builds this screen again from its own
        // intent, so the layout is inflated anew after the language change. The fade animations
        // replace the default transition.
        finish();
        startActivity(getIntent());
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnCheckedChanged({R.id.switchLanguage})
    public void setLang(SwitchCompat switchCompat, boolean checked){
        Locale locale;


        // Checked means English: the four English labels get colorAccent and the four Arabic ones
        // get fade_blue. Unchecked reverses the colors and picks Arabic. Only the language code
        // ("en" or "ar") is passed on, and the country part is dropped.
        if (checked) {
            locale = new Locale("en", "US");
            arabicEn.setTextColor(getResources()
                    .getColor(R.color.colorAccent));
            englishEn.setTextColor(getResources()
                    .getColor(R.color.colorAccent));
            englishMsg.setTextColor(getResources()
                    .getColor(R.color.colorAccent));
            englishTv.setTextColor(getResources()
                    .getColor(R.color.colorAccent));

            arabicAr.setTextColor(getResources()
                    .getColor(R.color.fade_blue));
            englishAr.setTextColor(getResources()
                    .getColor(R.color.fade_blue));
            arabicMsg.setTextColor(getResources()
                    .getColor(R.color.fade_blue));
            arabicTv.setTextColor(getResources()
                    .getColor(R.color.fade_blue));

        } else {
            locale = new Locale("ar", "SA");

            arabicEn.setTextColor(getResources()
                    .getColor(R.color.fade_blue));
            englishEn.setTextColor(getResources()
                    .getColor(R.color.fade_blue));
            englishMsg.setTextColor(getResources()
                    .getColor(R.color.fade_blue));
            englishTv.setTextColor(getResources()
                    .getColor(R.color.fade_blue));

            arabicAr.setTextColor(getResources()
                    .getColor(R.color.colorAccent));
            englishAr.setTextColor(getResources()
                    .getColor(R.color.colorAccent));
            arabicMsg.setTextColor(getResources()
                    .getColor(R.color.colorAccent));
            arabicTv.setTextColor(getResources()
                    .getColor(R.color.colorAccent));

        }

          setLocale(locale.getLanguage());


    }

    @OnClick(R.id.start)
    public void redirectToStart(View view) {

        SharedPreferences preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // LauncherActivity.redirectToApp reads this flag and skips the language screen on later
        // launches.
        preferences.edit().putBoolean("selected_lang", true).apply();

        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes this activity and anything beneath it, so Back from
        // LoginActivity cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
