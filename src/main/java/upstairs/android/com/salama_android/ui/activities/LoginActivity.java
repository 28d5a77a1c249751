/*
 * Runs the sign-in screen. It swaps login, registration and reset-password fragments in one
 * container, and routes every action through a single start button whose effect depends on flags
 * that the fragment callbacks set. Each network step observes LiveData from LoginViewModel or
 * UserRepository. LOADING adds a loader fragment tagged "load", and a final SUCCESS or ERROR
 * removes that loader and the observer. A password, social or post-registration login chains into
 * getAppUser, then the FCM token fetch, then a user update, and finally processToApp opens
 * MainActivity or the subscription page. Small marker classes are posted on EventBus to signal the
 * hosted fragments.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessaging;

import org.greenrobot.eventbus.EventBus;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.NodeMilestone;
import upstairs.android.com.salama_android.data.models.Resource;
import upstairs.android.com.salama_android.data.models.User;
import upstairs.android.com.salama_android.data.models.requests.LoginRequest;
import upstairs.android.com.salama_android.data.models.requests.RegisterRequest;
import upstairs.android.com.salama_android.data.models.requests.SocialLoginRequest;
import upstairs.android.com.salama_android.data.remote.ConnectivityHelper;
import upstairs.android.com.salama_android.data.repositories.UserRepository;
import upstairs.android.com.salama_android.helper.FacebookHelper;
import upstairs.android.com.salama_android.helper.GoogleHelper;
import upstairs.android.com.salama_android.helper.LocaleUtils;
import upstairs.android.com.salama_android.ui.fragments.LoadingFragment;
import upstairs.android.com.salama_android.ui.fragments.ValidationFragment;
import upstairs.android.com.salama_android.ui.fragments.WarningFragment;
import upstairs.android.com.salama_android.ui.fragments.startActivityFragments.LoginFragment;
import upstairs.android.com.salama_android.ui.fragments.startActivityFragments.RegistrationFragment;
import upstairs.android.com.salama_android.ui.fragments.startActivityFragments.ResetPasswordFragment;
import upstairs.android.com.salama_android.viewModels.LoginViewModel;

/**
 * Implements the listener interface of every fragment and helper it hosts, so forms report their
 * state and navigation requests back here; several of those callbacks have empty bodies.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoadingFragment.OnFragmentInteractionListener, WarningFragment.OnWarningFragmentInteractionListener, LoginFragment.OnFragmentInteractionListener, RegistrationFragment.OnFragmentInteractionListener, FacebookHelper.OnFbSignInListener, GoogleHelper.OnGoogleSignInListener, ResetPasswordFragment.OnFragmentInteractionListener, ValidationFragment.OnFragmentInteractionListener {
    /**
     * Kept so onDestroy can release the ButterKnife bindings made in onCreate.
     */
    private Unbinder unbinder;
    @BindView(R.id.fragmentLayer)
    FrameLayout fragmentLayer;
    /**
     * Underlined and hidden in onCreate, and set to GONE once a reset email is supplied.
     */
    @BindView(R.id.gotAccount)
    TextView checkAccount;
    @BindView(R.id.start_txt)
    TextView startText;
    @BindView(R.id.imageLayer)
    ImageView imageLayer;
    /**
     * The single action button; what a click does is decided by the boolean flags below, not by
     * which form is showing.
     */
    @BindView(R.id.start)
    FrameLayout start;

    /**
     * newLogin is passed to MainActivity as "justLoggedIn". newRegister marks a login that follows
     * a registration, so no second loader is added and processToApp opens the subscription page.
     * logIn is armed by readyForLogIn.
     */
    private Boolean newLogin = false, newRegister = false, logIn = false;
    private boolean fromSocialMedia = false;
    /**
     * register, reset and resetComplete are armed by the matching ready callbacks and cleared
     * after their click or by notReady. language is true from onCreate until the first start
     * click.
     */
    private Boolean register = false, reset = false, resetComplete = false, noCodeRegister= false,language = false;
    private LoginViewModel loginVM;
    private GoogleHelper googleHelper;
    private FacebookHelper facebookHelper;
    private RegisterRequest registerRequest;
    private LoginRequest loginRequest;
    /**
     * Held between the reset callbacks and the click that uses them; confirmPass starts empty and
     * is shared by sign-up and reset validation.
     */
    private String email,password,confirmPass="";
    private boolean codeRegister;
    /**
     * Last reset code passed to checkResetCode; createPasswordReset returns early while it is
     * null.
     */
    private String code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Binding must precede every use of the @BindView fields below, or checkAccount and start
        // would still be null.
        unbinder = ButterKnife.bind(this);
        checkAccount.setPaintFlags(checkAccount.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        checkAccount.setOnClickListener(this);
        newRegister = false;
        // Makes the first press of start post toSignIn.
        language = true;
        checkAccount.setVisibility(View.INVISIBLE);

        // Taken from this activity's ViewModelProvider, so attemptRegister and checkIfUserTaken
        // get this same LoginViewModel instance when they ask for the class again.
        loginVM = new ViewModelProvider(this).get(LoginViewModel.class);
        MethodsUtility.touchButton(start, imageLayer, start.getBackground());
        start.setOnClickListener(this);

        final SharedPreferences sp = getSharedPreferences("preferences", MODE_PRIVATE);

        // Only the presence of both keys is checked, not their values: with both present the user
        // goes straight to MainActivity, otherwise the login form is shown.
        if (sp.contains("user_key") && sp.contains("app_user")) {
            redirectToMain();
        } else {
            redirectToLogin();
        }
    }

    /**
     * Handle the back pressed events
     */
    @Override
    public void onBackPressed() {
        // While any tagged fragment (loader, warning or validation popup) occupies the warning
        // layer, back is swallowed so the popup cannot be skipped.
        Fragment warning = getSupportFragmentManager().findFragmentById(R.id.warningLayer);
        if (warning != null && warning.getTag() != null) {
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentLayer);
        if (fragment != null && fragment.getTag() != null) {
            // Login and client forms send the task to the background instead of finishing;
            // registration and reset forms return to login. Any other tag does nothing, and only
            // an empty or untagged container falls through to the default behaviour.
            switch (fragment.getTag()) {
                case "loginForm":
                    moveTaskToBack(true);
                    break;
                case "registrationForm":
                    redirectToLogin();
                    break;
                case "resetForm":
                    redirectToLogin();
                    break;
                case "clientForm":
                    moveTaskToBack(true);
                    break;
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void redirectToLogin() {
        // Replaces without adding to the back stack, so login is the root form.
        // commitAllowingStateLoss lets it run even when called from asynchronous callbacks after
        // state was saved.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.fragmentLayer, new LoginFragment(), "loginForm")
                .commitAllowingStateLoss();
    }

    @Override
    public void redirectToResetPassword() {
        // Pushed onto the back stack under "loginForm", but onBackPressed handles "resetForm" by
        // replacing the form with login directly.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.fragmentLayer, new ResetPasswordFragment(), "resetForm")
                .addToBackStack("loginForm")
                .commitAllowingStateLoss();
    }

    /**
     * Destroy the activity
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Login once google is clicked
     */
    @Override
    public void loginWithGoogle() {
        // Created lazily and reused, so onActivityResult forwards the result to the same instance
        // that started the sign-in.
        if (googleHelper == null) googleHelper = new GoogleHelper(this, this);

        googleHelper.connectToGoogle();
    }

    /**
     * Login once facebook is clicked
     */
    @Override
    public void loginWithFb() {
        if (facebookHelper == null) facebookHelper = new FacebookHelper(this, this);

        facebookHelper.connectToFb();
    }

    /**
     * Result returned from social media authentication
     *
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each helper receives every result and is null until its button has been used once.
        if (facebookHelper != null) facebookHelper.onActivityResult(requestCode, resultCode, data);
        if (googleHelper != null) googleHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // These checks are independent rather than else-if, so one press runs every branch whose
        // flag is set. For example, if readyForLogIn arrives before the first press, that press
        // both attempts login and posts toSignIn, because language is still true.
        if (v == start && logIn) {
            attemptLogin(loginRequest.getUsername(), loginRequest.getPassword());
            logIn=false;
        }
        // checkValidation runs only when register is true, because && stops at false first. A
        // failed check leaves register set, so the user can correct the form and press again.
        if (v == start && register && checkValidation()) {
            attemptRegister();
            register=false;
            // After registration starts, the button look is reset and all four form flags are
            // cleared.
            notReady();
        }
        if (v == start && language){
            EventBus.getDefault().post(new toSignIn());
            language = false;
        }
        if (v == start && noCodeRegister) {
            redirectToMain();
            noCodeRegister = false;
        }
        if (v == start && codeRegister) {
            redirectToMain();
        }
        if (v == start && reset) {
            getResetCodePassword(email);
            reset=false;
        }
        // A failed reset validation leaves resetComplete set, so pressing again retries with
        // updated values.
        if (v == start && resetComplete && checkResetPassValidation(password,confirmPass)) {
            createPasswordReset(email,password);
            resetComplete=false;
        }
    }

    /**
     * attempt registration
     */
    public void attemptRegister() {
        // Same owner and class as loginVM, so this is the same view model instance.
        LoginViewModel registerVM = new ViewModelProvider(this).get(LoginViewModel.class);
        registerVM.attemptRegister(registerRequest);
        // The observer stays attached through LOADING and is removed on SUCCESS or on an ERROR
        // that carries a message.
        registerVM.isRegistered().observe(this, resource -> {
            switch (resource.status) {
                case LOADING:
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.warningLayer, new LoadingFragment(), "load")
                            .commitAllowingStateLoss();
                    break;
                case SUCCESS:
                    // Only a true result continues. newRegister is set before the follow-up login
                    // so attemptLogin's LOADING adds no second loader and processToApp routes to
                    // the subscription page.
                    if (resource.data != null && resource.data) {
                        newRegister = true;
                        if (!isDebug()) {
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, null);
                        }
                        attemptLogin(registerRequest.getEmail(), registerRequest.getPassword());
                    }
                    registerVM.isRegistered().removeObservers(this);
                    break;
                case ERROR:
                    // An error without a message leaves both the loader and the observer in place.
                    if (resource.message == null) break;

                    // Every message removes the loader; only "Email already taken" also shows the
                    // validation popup.
                    switch (resource.message) {
                        case "Email already taken":
                            removeLoader();
                            showValidationError();
                            break;
                        case "unauthorized credentials":
                            removeLoader();
                            break;
                        default:
                            removeLoader();
                            break;
                    }
                    registerVM.isRegistered().removeObservers(this);
                    break;
            }
        });
    }

    private void showValidationError() {
        // Added on top of the warning layer with a back stack entry; while it is there,
        // onBackPressed ignores back presses.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.pop_in, R.anim.pop_out)
                .add(R.id.warningLayer, new ValidationFragment("Email already taken"), "validationError")
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * starts the login process through MVVM model
     *
     * @param username username
     * @param password password
     */
    private void attemptLogin(String username, String password) {
        loginVM.attemptLogin(username, password);
        // Removed on SUCCESS and on an ERROR with a message. A false SUCCESS only detaches the
        // observer, leaving any loader in place.
        loginVM.isLoggedIn().observe(this, resource -> {
            if (resource == null) return;

            switch (resource.status) {
                case SUCCESS:
                    // A SUCCESS carrying null data is treated as impossible and throws instead of
                    // being ignored.
                    if (resource.data == null) throw new AssertionError();
                    if (resource.data) {
                        newLogin = true;
                        if (!isDebug()) {
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, null);
                        }
                        getAppUser();
                    }
                    loginVM.isLoggedIn().removeObservers(this);
                    break;
                case ERROR:
                    if (resource.message == null) break;
                    // "Error Credentials" puts a WarningFragment over the loader, and its retry
                    // callback later removes both. Any other message just removes the loader. The
                    // message is toasted in both cases.
                    if (resource.message.equals("Error Credentials")) {
                        getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.pop_in, R.anim.pop_out)
                                .add(R.id.warningLayer, new WarningFragment("Wrong Credentials"), "warning")
                                .commit();
                    } else {
                        removeLoader();
                    }
                    MethodsUtility.toast(getApplicationContext(), resource.message);
                    loginVM.isLoggedIn().removeObservers(this);
                    break;
                case LOADING:
                    // Skipped after registration, because attemptRegister already added a loader.
                    if (!newRegister) {
                        getSupportFragmentManager()
                                .beginTransaction()
                                .add(R.id.warningLayer, new LoadingFragment(), "load")
                                .commitAllowingStateLoss();
                    }
                    break;
            }
        });
    }

    /**
     * attempt for social media login
     *
     * @param firebaseUser firebase use
     * @param token        social media token
     * @param id           social media id
     * @param type         social media type
     */
    private void attemptSocialMediaLogin(FirebaseUser firebaseUser, String token, String id, String type) {
        // Any type other than "google" stores the token as a Facebook token. The request carries a
        // fixed birthdate and gender, the display name as both name and username, and the Firebase
        // email.
        final SocialLoginRequest request = new SocialLoginRequest();
        request.setProvider_name(type);
        request.setProvider_id(id);
        final User user = new User();
        if (type.equals("google")){
            user.setGoogle_token(token);
        }else{
            user.setFacebook_token(token);
        }
        user.setClient("android");
        user.setBirthdate("0000-00-0");
        user.setName(firebaseUser.getDisplayName());
        user.setGender("male");
        user.setUsername(firebaseUser.getDisplayName());
        user.setEmail(firebaseUser.getEmail());
        user.setCountry(ConnectivityHelper.getCountryISO3(getApplicationContext()));
        request.setApp_user(user);

        loginVM.attemptSocialLogin(request,this);
        // An error with a null message keeps the observer; any SUCCESS with non-null data proceeds
        // to getAppUser.
        loginVM.isSocialLoggedIn().observe(this,resource -> {
            switch (resource.status){
                case ERROR:
                    // Every error with a message removes the loader and shows the "Email already
                    // taken" validation popup, whatever the message says.
                    if (resource.message != null){
                        removeLoader();
                        if (resource.message.equals("unauthorized credentials")){
                            showValidationError();
                        }else{
                            showValidationError();
                        }
                        loginVM.isSocialLoggedIn().removeObservers(this);
                    }
                    break;
                case LOADING:
                    if (!newRegister){
                        getSupportFragmentManager()
                                .beginTransaction()
                                .add(R.id.warningLayer, new LoadingFragment(), "load")
                                .commitAllowingStateLoss();
                    }
                    break;
                case SUCCESS:
                    if (resource.data != null){
                        loginVM.isSocialLoggedIn().removeObservers(this);
                        newLogin= true;
                        if (!isDebug()) {
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, null);
                        }
                        fromSocialMedia= true;
                        getAppUser();
                    }
                    break;
            }
        });
    }

    /**
     * Gets ready for login
     *
     * @param username   username
     * @param userPassword user password
     */
    @Override
    public void readyForLogIn(String username, String userPassword) {
        // Stores the credentials and arms the button: the colored background signals readiness,
        // and the next press of start calls attemptLogin with them.
        loginRequest = new LoginRequest();
        loginRequest.setUsername(username);
        loginRequest.setPassword(userPassword);

        start.setBackground(getResources().getDrawable(R.drawable.multi_color_box));
        MethodsUtility.renderButtonOnTouch(start, getResources().getDrawable(R.drawable.multi_color_box_start));

        logIn = true;
    }

    /**
     * Get the app user data and then extract the info needed
     */
    public void getAppUser() {
        // LOADING toasts each time it is reported. SUCCESS with data sets the analytics user id
        // outside debug builds, then fetches the FCM token. SUCCESS with null data or an error
        // with a message detaches without navigating.
        UserRepository userRepository = UserRepository.getInstance(getApplicationContext());
        userRepository.fetchAppUser();
        userRepository.getAppUser().observe(this, resource -> {
            switch (resource.status) {
                case ERROR:
                    if (resource.message == null) break;

                    MethodsUtility.toast(getApplicationContext(), resource.message);
                    userRepository.getAppUser().removeObservers(this);
                    break;

                case LOADING:
                    MethodsUtility.toast(getApplicationContext(), "Getting user data");
                    break;

                case SUCCESS:
                    if (resource.data != null) {
                        if (!isDebug()) {
                            mFirebaseAnalytics.setUserId(resource.data.getId().toString());
                        }

                        /*get user device token to verify*/
                        fetchFcmToken(resource.data);
                    }
                    userRepository.getAppUser().removeObservers(this);
                    break;
            }
        });
    }

    /**
     * Fetch the current fcm token
     *
     * @param data app user
     */
    private void fetchFcmToken(User data) {
        // The token arrives asynchronously. On failure the user still proceeds into the app
        // without a server update; on success the token is sent to the server first.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        processToApp();
                    } else {
                        String token = task.getResult();
                        updateUserData(token, data);
                    }
                });
    }

    /**
     * @param token device FCM
     * @param data  app user data
     */
    private void updateUserData(String token, User data) {
        // Rebuilds a RegisterRequest from the fetched user's birthdate, gender and email plus the
        // new device token, locale and country, then updates the user by id.
        UserRepository userRepository = UserRepository.getInstance(getApplicationContext());
        RegisterRequest request = new RegisterRequest();
        request.setBirthdate(data.getBirthdate());
        request.setGender(data.getGender());
        request.setEmail(data.getEmail());
        request.setDevice_token(token);
        request.setClient("android");
        request.setLanguage_alpha2(LocaleUtils.getSelectedLanguageId());
        request.setCountry(ConnectivityHelper.getCountryISO3(getApplicationContext()));
        userRepository.updateAppUser(data.getId(), request);
        // Only a true SUCCESS reaches processToApp. An error detaches the observer and leaves the
        // user on this screen, and a false or null SUCCESS keeps waiting.
        userRepository.getIsAppUserUpdated().observe(this, resource -> {
            switch (resource.status) {
                case ERROR:
                    if (resource.message == null) break;
                    userRepository.getIsAppUserUpdated().removeObservers(this);
                    break;
                case LOADING:
                    break;
                case SUCCESS:
                    if (resource.data == null || !resource.data) break;
                    userRepository.getIsAppUserUpdated().removeObservers(this);
                    processToApp();
                    break;
            }
        });
    }

    private void processToApp() {
        // After a registration the loader is removed, the subscription page opens and the flag is
        // cleared; every other login goes to MainActivity.
        if (newRegister) {
            removeLoader();
            redirectToClientPage();
            newRegister = false;
        } else{
            redirectToMain();
        }
    }

    /**
     * inspect {@param registerRequest}
     */
    private boolean checkValidation() {
        // Requires readyForSignUp to have filled registerRequest, which onClick guarantees by
        // checking register first. Rules: name 3–30 characters, password 8–30 and equal to
        // confirmPass, email at least 8 characters and valid per isValidEmail. For example, the
        // name "Al" (2 characters) fails.
        String name = registerRequest.getName();
        String pass = registerRequest.getPassword();
        String email = registerRequest.getEmail();
        if (name.length() < 3 || name.length() > 30 ||
                pass.length() < 8 || pass.length() > 30 ||
                !confirmPass.equals(registerRequest.getPassword()) ||
                email.length() < 8 || !MethodsUtility.isValidEmail(email)
        ) {
            // On failure the phone vibrates and RegistrationValidation is posted so the form can
            // mark its errors.
            MethodsUtility.vibratePhone(getApplicationContext());
            EventBus.getDefault().post(new RegistrationValidation());

            return false;
        }

        return true;
    }

    /**
     * inspect {@param newPassword && confirmPassword}
     */
    private boolean checkResetPassValidation(String newPassword, String confirmPassword) {
        // Same 8–30 rule as registration. "abc12345" (8 characters) with a matching confirmation
        // passes; "abc1234" (7 characters) fails. The local confirmPass shadows the field.
        String newPass = newPassword;
        String confirmPass = confirmPassword;
        if (newPass.length() < 8 || newPass.length() > 30 ||
                !confirmPass.equals(newPass) ) {
            MethodsUtility.vibratePhone(getApplicationContext());
            EventBus.getDefault().post(new RegistrationValidation());
            return false;
        }
        return true;
    }

    /**
     * redirect the user to the main activity
     */
    public void redirectToMain() {
        // NEW_TASK with CLEAR_TASK removes this activity and everything under it, so back from
        // main cannot return here. The extra is false when main is opened from a stored session.
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.putExtra("justLoggedIn", newLogin);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
    }

    /**
     * redirect the user to the client page
     */
    private void redirectToClientPage() {
        // Unlike redirectToMain, this keeps the existing task, and "fromStart" tells the page it
        // was opened from here.
        Intent mainIntent = new Intent(this, ClientSubscriptionActivity.class);
        mainIntent.putExtra("fromStart", true);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mainIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Get user upon all data ready
     *
     * @param email           user email
     * @param username        username
     * @param password        user password
     * @param passwordConfirm user confirmed password
     */
    @Override
    public void readyForSignUp(String email, String username, String password, String passwordConfirm) {
        // The confirmation is kept apart for checkValidation. The email doubles as the username,
        // and birthdate "-" and gender "male" are fixed values.
        confirmPass=passwordConfirm;
        registerRequest = new RegisterRequest();
        registerRequest.setEmail(email);
        registerRequest.setName(username);
        registerRequest.setPassword(password);
        registerRequest.setUsername(email);
        registerRequest.setBirthdate("-");
        registerRequest.setGender("male");
        registerRequest.setClient("android");
        registerRequest.setLanguage_alpha2(LocaleUtils.getSelectedLanguageId());
        registerRequest.setCountry(ConnectivityHelper.getCountryISO3(getApplicationContext()));
        start.setBackground(getResources().getDrawable(R.drawable.multi_color_box));
        MethodsUtility.renderButtonOnTouch(start, getResources().getDrawable(R.drawable.multi_color_box_start));
        register = true;
    }

    /**
     * get user email to check
     * @param email useremail
     */
    @Override
    public void readyForResetPassword(String email) {
        // The email is kept for getResetCodePassword, which onClick calls on the next press of
        // start.
        this.email = email;
        checkAccount.setVisibility(View.GONE);
        start.setBackground(getResources().getDrawable(R.drawable.multi_color_box));
        MethodsUtility.renderButtonOnTouch(start, getResources().getDrawable(R.drawable.multi_color_box_start));
        reset = true;
    }

    private void getResetCodePassword(String email){
        // A null email returns before any request is made.
        if (email == null) return;
        UserRepository userRepository = UserRepository.getInstance(getApplicationContext());
        userRepository.createPasswordResetCode(email);
        userRepository.getResetCode().observe(this, resource -> {
            switch (resource.status) {
                case ERROR:
                    // Cleanup on ERROR happens only when data is non-null; otherwise the loader
                    // and observer stay.
                    if (resource.data != null) {
                        removeLoader();
                        userRepository.getResetCode().removeObservers(this);
                    }
                    break;
                case LOADING:
                    // Added without a container, so the loader has no view here, but removeLoader
                    // still finds it by the "load" tag.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(new LoadingFragment(), "load")
                            .commitAllowingStateLoss();
                    break;
                case SUCCESS:
                    if (resource.data != null) {
                        userRepository.getResetCode().removeObservers(this);
                        removeLoader();
                        // On success a WarningFragment built with "RESET_PASSWORD" is shown in the
                        // warning layer after the loader is removed.
                        getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.pop_in, R.anim.pop_out)
                                .add(R.id.warningLayer, new WarningFragment("RESET_PASSWORD"),"resetPass")
                                .commit();
                    }
                    break;
            }
        });
    }


    /**
     * set form not ready
     */
    @Override
    public void notReady() {
        // Restores the default purple button and its touch effect and clears the four form flags;
        // language, noCodeRegister and codeRegister are left as they are.
        this.start.setBackground(getResources().getDrawable(R.drawable.four_side_round_purple));
        MethodsUtility.touchButton(this.start, imageLayer, start.getBackground());
        register = logIn = reset = resetComplete = false;
    }

    /**
     * redirect to the sign up page
     */
    @Override
    public void redirectToRegistration() {
        RegistrationFragment registrationFragment = new RegistrationFragment();
        // Pushed onto the back stack, but onBackPressed sends "registrationForm" straight back to
        // a fresh login form.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.fragmentLayer, registrationFragment, "registrationForm")
                .addToBackStack("loginForm")
                .commitAllowingStateLoss();
    }

    /**
     * check if email taken
     *
     * @param email user email
     * @return exist
     */
    public LiveData<Resource<Boolean>> checkIfUserTaken(String email) {
        // Returns a new LiveData that mirrors the view model's answer: LOADING becomes
        // loading(false), SUCCESS true or false is copied, SUCCESS with null data emits nothing,
        // and ERROR becomes error("Failed", false). The inner observer stays attached for this
        // activity's lifecycle.
        MutableLiveData<Resource<Boolean>> exist = new MutableLiveData<>();
        LoginViewModel userViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        userViewModel.isUserExist(email).observe(this, resource -> {
            switch (resource.status) {
                case LOADING:
                    exist.setValue(Resource.loading(false));
                    break;
                case SUCCESS:
                    if (resource.data != null) {
                        if (resource.data.equals(Boolean.valueOf(true))) {
                            exist.setValue(Resource.success(true));
                        } else {
                            exist.setValue(Resource.success(false));
                        }
                    }
                    break;
                case ERROR:
                    exist.setValue(Resource.error("Failed", false));
                    break;
            }
        });
        return exist;
    }

    @Override
    public void OnFbSuccess(FirebaseUser user) {
        // Both a Firebase user and a current Facebook access token are required; if either is
        // missing, the callback does nothing.
        if (user == null) return;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) return;
        String userId = accessToken.getUserId();
        attemptSocialMediaLogin(user,accessToken.getToken(),userId,"facebook");
    }

    @Override
    public void OnFbError(String errorMsg) {
        Toast.makeText(getApplicationContext(), errorMsg,Toast.LENGTH_LONG).show();
    }

    @Override
    public void OnGSignSuccess(GoogleSignInAccount account, FirebaseUser firebaseUser) {
        // The Google ID token is sent as the token and the account id as the provider id.
        if (firebaseUser == null || account == null) return;
        String userId = account.getId();
        attemptSocialMediaLogin(firebaseUser, account.getIdToken(),userId,"google");
    }

    @Override
    public void OnGSignError(String errorMsg) {
        Toast.makeText(getApplicationContext(), errorMsg,Toast.LENGTH_LONG).show();
    }

    @Override
    public void contactSupportTeam() {
    }

    /**
     * Removes the warning dialog and goes back to the forgot password form
     */
    @Override
    public void cancel() {
        // Removes whichever fragment currently fills the warning layer, then posts
        // ToForgotPassword so the reset form can take over again.
        getSupportFragmentManager()
                .beginTransaction()
                .remove(getSupportFragmentManager().findFragmentById(R.id.warningLayer))
                .commitAllowingStateLoss();

        EventBus.getDefault().post(new ToForgotPassword());
    }

    @Override
    public void retryPayment() {
    }

    @Override
    public void exitStage() {
    }

    @Override
    public void postReview(Integer mood, String review) {
    }

    /**
     * Removes the warning dialog and the loader
     */
    @Override
    public void retry(boolean letsGo) {
        // Detaches the login observer, so the next attemptLogin starts with exactly one fresh
        // observer, then clears the warning layer and the loader.
        loginVM.isLoggedIn().removeObservers(this);
        getSupportFragmentManager()
                .beginTransaction()
                .remove(getSupportFragmentManager().findFragmentById(R.id.warningLayer))
                .commitAllowingStateLoss();
        removeLoader();
    }

    @Override
    public void checkResetCode(String toString) {
        // The code is stored before it is verified, so createPasswordReset can use it later.
        code=toString;
        UserRepository userRepository = UserRepository.getInstance(this);
        userRepository.checkPasswordResetCode(toString);
        userRepository.checkIfCodeIsValid().observe(this, resource -> {
            switch (resource.status){
                case SUCCESS:
                    // A true result removes the loader, posts OnCodeSuccess and clears the
                    // warning-layer fragment. False or null leaves everything as it is.
                    if (resource.data != null && resource.data){
                        removeLoader();
                        userRepository.checkIfCodeIsValid().removeObservers(this);
                        EventBus.getDefault().post(new OnCodeSuccess());
                        getSupportFragmentManager()
                                .beginTransaction()
                                .remove(getSupportFragmentManager().findFragmentById(R.id.warningLayer))
                                .commitAllowingStateLoss();
                    }
                    break;
                case LOADING:
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(new LoadingFragment(),"load")
                            .commitAllowingStateLoss();
                    break;
                case ERROR:
                    if (resource.message != null){
                        removeLoader();
                        userRepository.checkIfCodeIsValid().removeObservers(this);
                    }
                    break;
            }
        });
    }

    @Override
    public void toNextNode(NodeMilestone nodeMilestone) {
    }

    /**
     * Empty event posted on EventBus when a reset code is accepted.
     */
    public static class OnCodeSuccess { }

    @Override
    public void recheckSubscription() {
    }

    @Override
    public void resetPasswordReady(String password, String confirmPassword) {
        // Stores the new password and its confirmation for the resetComplete branch of onClick,
        // which validates them before calling createPasswordReset.
        this.password= password;
        confirmPass= confirmPassword;
        start.setBackground(getResources().getDrawable(R.drawable.multi_color_box));
        MethodsUtility.renderButtonOnTouch(start, getResources().getDrawable(R.drawable.multi_color_box_start));
        resetComplete = true;
    }

    private void createPasswordReset(String email, String password) {
        // Needs the code saved by checkResetCode; the email parameter is used only for the login
        // after a successful reset.
        if(code==null) return;
        UserRepository userRepository = UserRepository.getInstance(getApplicationContext());
         userRepository.resetPasswordByCode(code,password);
        userRepository.getResetPassword().observe(this, resource -> {
            switch (resource.status) {
                case ERROR:
                    if (resource.message != null) {
                        removeLoader();
                        userRepository.getResetPassword().removeObservers(this);
                    }
                    break;
                case LOADING:
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.warningLayer, new LoadingFragment(),"load")
                            .commitAllowingStateLoss();
                    break;
                case SUCCESS:
                    if (resource.data != null) {
                        userRepository.getResetPassword().removeObservers(this);
                        // A true result logs in with the new password through attemptLogin, whose
                        // own LOADING adds another loader unless newRegister is set. A false
                        // result just removes the loader.
                        if(resource.data) {
                            attemptLogin(email, password);
                        } else {
                            removeLoader();
                        }
                    }
                    break;
            }
        });
    }

    private void removeLoader() {
        // Finds a single fragment by the "load" tag, so if several loaders were added, each call
        // removes only one of them.
        Fragment frag = getSupportFragmentManager().findFragmentByTag("load");
        if (frag == null) return;
        getSupportFragmentManager()
                .beginTransaction()
                .remove(frag)
                .commitAllowingStateLoss();
    }

    /**
     * Empty EventBus markers: RegistrationValidation is posted on failed validation,
     * ToForgotPassword from cancel, and toSignIn on the first press of start.
     */
    public static class RegistrationValidation { }
    public static class ToForgotPassword{ }
    public static class toSignIn { }
}
