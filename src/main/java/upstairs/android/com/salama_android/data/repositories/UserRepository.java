/*
 * Wraps the app's user-account REST calls (login, social login, registration, profile, addresses,
 * password reset and change, payment profiles and one payment transaction) and exposes each result
 * as a LiveData of Resource that moves from loading to success or error. A trigger method sets its
 * LiveData objects to loading synchronously, enqueues a Retrofit call, and writes the final state
 * from the callback. Some public methods start the request and return the LiveData at once, while
 * others only start it and leave reading to a separate getter, so callers must pair them. Several
 * objects are shared: loginResponse, isLoggedIn and accessToken are written by both password and
 * social login, and the token and user are also saved through PrefManager.
 */
package upstairs.android.com.salama_android.data.repositories;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import upstairs.android.com.salama_android.data.models.Resource;
import upstairs.android.com.salama_android.data.models.User;
import upstairs.android.com.salama_android.data.models.requests.LoginRequest;
import upstairs.android.com.salama_android.data.models.requests.RegisterRequest;
import upstairs.android.com.salama_android.data.models.requests.ResetPasswordCodeRequest;
import upstairs.android.com.salama_android.data.models.requests.SocialLoginRequest;
import upstairs.android.com.salama_android.data.models.requests.UserAddressRequest;
import upstairs.android.com.salama_android.data.models.responses.ApiResponse;
import upstairs.android.com.salama_android.data.models.responses.AppUserResponse;
import upstairs.android.com.salama_android.data.models.responses.CheckUserResponse;
import upstairs.android.com.salama_android.data.models.responses.LoginResponse;
import upstairs.android.com.salama_android.data.models.responses.PayTabsResponse;
import upstairs.android.com.salama_android.data.models.responses.UserAddress;
import upstairs.android.com.salama_android.data.models.responses.UserAddressResponse;
import upstairs.android.com.salama_android.data.models.responses.UserPaymentProfile;
import upstairs.android.com.salama_android.data.models.responses.UserPaymentProfileResponse;
import upstairs.android.com.salama_android.data.remote.APIService;
import upstairs.android.com.salama_android.data.remote.APIUtils;
import upstairs.android.com.salama_android.helper.PrefManager;

/**
 * Process-wide singleton. Each MutableLiveData field is created once and reused for every request
 * of its kind, so calling a trigger again resets it to loading. With two requests of one kind in
 * flight, whichever callback runs last sets the final value.
 */
public class UserRepository {
    /**
     * Used only by the two success log lines in the login paths.
     */
    private static final String TAG = "ContentValues";
    /**
     * Lazily created by getInstance and never reset.
     */
    private static UserRepository ourInstance;
    private final APIService apiService;
    /**
     * Written by getLogin and attemptSocialLogin alike, so one observer sees results from either
     * kind of login.
     */
    private final MutableLiveData<Resource<LoginResponse>> loginResponse;
    private final MutableLiveData<Resource<LoginResponse>> registerResponse;
    /**
     * Starts as an error carrying false, so an observer attached before any login sees the
     * logged-out state rather than null.
     */
    private final MutableLiveData<Resource<Boolean>> isLoggedIn;
    /**
     * Holds the token from the latest login. The same token is also saved to preferences.
     */
    private final MutableLiveData<Resource<String>> accessToken;
    /**
     * Filled by fetchAppUser. The user it holds is also persisted via prefManager.
     */
    private final MutableLiveData<Resource<User>> appUserLiveData;
    private final MutableLiveData<Resource<Boolean>> isRegistered;
    /**
     * In success, data true means the username is taken and false means it is free. Errors also
     * carry false, so check the status before reading data.
     */
    private final MutableLiveData<Resource<Boolean>> checkUserExistence;
    /**
     * Holds the code string the server returns from createPasswordResetCode.
     */
    private final MutableLiveData<Resource<String>> resetCode;
    private final MutableLiveData<Resource<Boolean>> checkResetCode;
    private final MutableLiveData<Resource<Boolean>> resetPassword;
    private final MutableLiveData<Resource<Boolean>> changePassword;
    private final MutableLiveData<Resource<Boolean>> isUserAddressCreated;
    private final MutableLiveData<Resource<UserAddressResponse>> saveUserAddress;
    private final MutableLiveData<Resource<UserAddressResponse>> updateUserAddress;
    private final MutableLiveData<Resource<Boolean>> isUserAddressUpdated;
    private final MutableLiveData<Resource<List<UserAddress>>> userAddressesResponse;

    /**
     * An ArrayList rather than List, matching the type returned by getPaytabs() in
     * fetchUserPaymentProfiles.
     */
    private final MutableLiveData<Resource<ArrayList<UserPaymentProfile>>> userPaymentProfiles;
    /**
     * Loading carries null, while success and error carry a Boolean.
     */
    private final MutableLiveData<Resource<Boolean>> isPaymentDeleted;
    private final MutableLiveData<Resource<PayTabsResponse>> saveUserPayment;
    private final MutableLiveData<Resource<Boolean>> isPaymentSucceed;
    private final MutableLiveData<Resource<Boolean>> isAppUserUpdated;
    /**
     * Null until updateAppUser succeeds. It then holds the user returned by the server.
     */
    private User updatedUser;
    /**
     * Persists the access token and the current user. It is written on successful login, social
     * login, fetchAppUser and updateAppUser.
     */
    private PrefManager prefManager;

    /**
     * Only the first call's context is used to build the APIService and PrefManager. Contexts
     * passed later are ignored.
     */
    public static UserRepository getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new UserRepository(context);
            return ourInstance;
        }
        return ourInstance;
    }

    private UserRepository(Context context) {
        // The APIService is built once here, so every request made by this repository shares it.
        APIService remoteDataSource = APIUtils.getAPIService(context);
        apiService = remoteDataSource;
        prefManager = new PrefManager(context);
        loginResponse = new MutableLiveData<>();
        registerResponse = new MutableLiveData<>();
        isLoggedIn = new MutableLiveData<>();
        accessToken = new MutableLiveData<>();
        isRegistered = new MutableLiveData<>();
        appUserLiveData = new MutableLiveData<>();
        // Set before any observer can attach, giving isLoggedIn a defined starting value; see the
        // field comment.
        isLoggedIn.setValue(Resource.error("LoggedOut", false));
        checkUserExistence = new MutableLiveData<>();
        resetCode = new MutableLiveData<>();
        checkResetCode = new MutableLiveData<>();
        resetPassword = new MutableLiveData<>();
        changePassword = new MutableLiveData<>();
        isUserAddressCreated = new MutableLiveData<>();
        saveUserAddress = new MutableLiveData<>();
        updateUserAddress = new MutableLiveData<>();
        isUserAddressUpdated = new MutableLiveData<>();
        userAddressesResponse = new MutableLiveData<>();
        userPaymentProfiles = new MutableLiveData<>();
        isPaymentDeleted = new MutableLiveData<>();
        saveUserPayment = new MutableLiveData<>();
        isPaymentSucceed = new MutableLiveData<>();
        isAppUserUpdated = new MutableLiveData<>();
    }

    /**
     * Starts a login and returns the shared loginResponse. By return time it already holds
     * loading, and the callback later replaces that value.
     */
    public LiveData<Resource<LoginResponse>> getLoginResponse(final String username, final String password) {
        getLogin(username, password);
        return loginResponse;
    }

    /**
     * Starts registration and returns registerResponse. isRegistered receives the same outcome as
     * a Boolean through getIsRegistered.
     */
    public LiveData<Resource<LoginResponse>> getRegisterResponse(final RegisterRequest registerRequest) {
        createUser(registerRequest);
        return registerResponse;
    }

    /**
     * Writes isRegistered and registerResponse in pairs with the same message, so an observer of
     * either sees the same outcome.
     */
    private void createUser(RegisterRequest registerRequest) {
        Call<LoginResponse> loginCall = apiService.registerUser(registerRequest);
        // The Boolean flag uses loading(false), while the response object uses loading(null).
        isRegistered.setValue(Resource.loading(false));
        registerResponse.setValue(Resource.loading(null));
        loginCall.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // A 2xx status with a "success" body sets both LiveData objects to success. A 2xx
                // status with any other status string gives the generic "Fails to register" error.
                if (response.isSuccessful()) {
                    // A null body on a 2xx response throws AssertionError inside the callback, and
                    // neither LiveData leaves loading.
                    if (response.body() == null) {
                        throw new AssertionError();
                    }
                    if (response.body().getStatus().equals("success")) {
                        isRegistered.setValue(Resource.success(true));
                        registerResponse.setValue(Resource.success(response.body()));
                    } else {
                        isRegistered.setValue(Resource.error("Fails to register", false));
                        registerResponse.setValue(Resource.error("Fails to register", null));
                    }

                } else {
                    // Maps non-2xx codes to messages. For example, 422 puts "Email already taken"
                    // into both objects; 500 and 401 have their own texts, and every other code
                    // falls to "Fails to register".
                    switch (response.code()) {
                        case 500:
                            isRegistered.setValue(Resource.error("Server error", false));
                            registerResponse.setValue(Resource.error("Server error", null));
                            break;
                        case 422:
                            isRegistered.setValue(Resource.error("Email already taken", false));
                            registerResponse.setValue(Resource.error("Email already taken", null));
                            break;
                        case 401:
                            isRegistered.setValue(Resource.error("unauthorized credentials", false));
                            registerResponse.setValue(Resource.error("unauthorized credentials", null));
                            break;
                        default:
                            isRegistered.setValue(Resource.error("Fails to register", false));
                            registerResponse.setValue(Resource.error("Fails to register", null));
                            break;
                    }

                }

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Network or conversion failure. Throwable.getMessage() may be null, so the error
                // message can be null too.
                isRegistered.setValue(Resource.error(t.getMessage(), false));
                registerResponse.setValue(Resource.error(t.getMessage(), null));
            }
        });
    }

    /**
     * Unlike most triggers, this returns nothing. Observe getIsAppUserUpdated, then read the new
     * user from getUpdatedUser or from preferences.
     */
    public void updateAppUser(int id, RegisterRequest request) {
        // Only the Boolean flag is tracked here. The updated user goes to the updatedUser field
        // instead of a LiveData.
        isAppUserUpdated.setValue(Resource.loading(false));
        apiService.updateAppUser(id, request).enqueue(new Callback<AppUserResponse>() {
            @Override
            public void onResponse(Call<AppUserResponse> call, Response<AppUserResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equals("success")) {
                            // The user is cached and persisted before success is posted, so an
                            // observer reacting to true already finds getUpdatedUser() filled.
                            updatedUser = response.body().getResults().getAppUser();
                            prefManager.saveAppUser(updatedUser);
                            isAppUserUpdated.setValue(Resource.success(true));

                        } else {
                            isAppUserUpdated.setValue(Resource.error("Failed to update user", false));
                        }

                    }
                } else {
                    // Every non-2xx code, not just 401, produces the "unauthorized credentials"
                    // message.
                    isAppUserUpdated.setValue(Resource.error("unauthorized credentials", false));
                }
            }

            @Override
            public void onFailure(Call<AppUserResponse> call, Throwable t) {
                // The message is the fixed word "Connection" rather than the throwable's text.
                isAppUserUpdated.setValue(Resource.error("Connection", false));
            }
        });
    }

    public LiveData<Resource<Boolean>> getIsAppUserUpdated() {
        return isAppUserUpdated;
    }

    /**
     * Resets all three login LiveData objects to loading before enqueuing, so stale values from an
     * earlier login are not shown while the call is in flight.
     */
    private void getLogin(String username, String password) {
        LoginRequest loginRequest = new LoginRequest(username, password);
        loginResponse.setValue(Resource.loading(null));
        isLoggedIn.setValue(Resource.loading(false));
        accessToken.setValue(Resource.loading(null));
        apiService.login(loginRequest).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.isSuccessful()) {
                    // A null body and a non-"success" status both take the else branch below.
                    if (response.body() != null && response.body().getStatus().equals("success")) {
                        // Order on success: the token is published and saved to preferences first,
                        // then loginResponse, then isLoggedIn. Observers of the later two can rely
                        // on the saved token.
                        String token = response.body().getResults().getAccess_token();
                        accessToken.setValue(Resource.success(token));
                        prefManager.saveUserToken(token);
                        loginResponse.setValue(Resource.success(response.body()));
                        isLoggedIn.setValue(Resource.success(true));
                        Log.i(TAG, "onResponse: Successfully");

                    } else {
                        // Uses response.message(), the HTTP reason phrase, as the error text for a
                        // 2xx response whose status is not "success".
                        loginResponse.setValue(Resource.error(response.message(), null));
                        isLoggedIn.setValue(Resource.error(response.message(), false));
                        accessToken.setValue(Resource.error(response.message(), null));
                    }
                } else {
                    // A 401 gives "Error Credentials" on isLoggedIn but plain "error" on the other
                    // two. Every other code gives "Fails to login" on all three.
                    if (response.code() == 401) {
                        loginResponse.setValue(Resource.error("error", null));
                        isLoggedIn.setValue(Resource.error("Error Credentials", false));
                        accessToken.setValue(Resource.error("error", null));
                    } else {
                        loginResponse.setValue(Resource.error("Fails to login", null));
                        isLoggedIn.setValue(Resource.error("Fails to login", false));
                        accessToken.setValue(Resource.error("Fails to login", null));
                    }

                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // All three objects carry the throwable's message, which may be null.
                loginResponse.setValue(Resource.error(t.getMessage(), null));
                isLoggedIn.setValue(Resource.error(t.getMessage(), false));
                accessToken.setValue(Resource.error(t.getMessage(), null));

            }
        });
    }

    /**
     * Only loginResponse is set to loading. isLoggedIn and accessToken keep their previous values
     * until a result arrives, and for some outcomes they are never touched.
     */
    public void attemptSocialLogin(SocialLoginRequest socialLoginRequest) {
        loginResponse.setValue(Resource.loading(null));
        apiService.socialLogin(socialLoginRequest).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.isSuccessful()) {
                    // A null body makes requireNonNull throw NullPointerException inside the
                    // callback, leaving loginResponse in loading.
                    if (Objects.requireNonNull(response.body()).getStatus().equals("success")) {
                        // Same success sequence as getLogin except that isLoggedIn is set before
                        // loginResponse.
                        String token = response.body().getResults().getAccess_token();
                        accessToken.setValue(Resource.success(token));
                        prefManager.saveUserToken(token);
                        isLoggedIn.setValue(Resource.success(true));
                        loginResponse.setValue(Resource.success(response.body()));
                        Log.i(TAG, "onResponse: Successfully");

                    } else {
                        loginResponse.setValue(Resource.error(response.message(), null));
                        isLoggedIn.setValue(Resource.error("Fails to login", false));
                        accessToken.setValue(Resource.error("Fails to get access token", null));
                    }
                } else if (response.code() == 401) {
                    loginResponse.setValue(Resource.error(response.message(), null));
                    isLoggedIn.setValue(Resource.error("unauthorized credentials", false));
                    accessToken.setValue(Resource.error(response.message(), null));
                } else if (response.code() == 422) {
                    loginResponse.setValue(Resource.error("already exist", null));
                } else if (response.code() == 500) {
                    loginResponse.setValue(Resource.error("Server error", null));
                } else {
                    loginResponse.setValue(Resource.error("Fails to login", null));
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                loginResponse.setValue(Resource.error(t.getMessage(), null));
                isLoggedIn.setValue(Resource.error("Connection", false));
                accessToken.setValue(Resource.error(t.getMessage(), null));
            }
        });
    }

    /**
     * Returns the same object as getLoginResponse without starting a request. Call
     * attemptSocialLogin first.
     */
    public LiveData<Resource<LoginResponse>> getSocialLoginResponse() {
        return loginResponse;
    }

    /**
     * Feeds two LiveData objects. saveUserAddress carries the parsed response;
     * isUserAddressCreated carries a Boolean with the same message.
     */
    private void createUserAddress(UserAddressRequest request) {
        saveUserAddress.setValue(Resource.loading(null));
        isUserAddressCreated.setValue(Resource.loading(false));
        apiService.createUserAddress(request).enqueue(new Callback<UserAddressResponse>() {
            @Override
            public void onResponse(Call<UserAddressResponse> call, Response<UserAddressResponse> response) {
                if (response.isSuccessful()) {
                    // A null body on a 2xx response writes nothing, so both objects stay in
                    // loading.
                    if (response.body() != null) {
                        if (response.body().getStatus().equals("success")) {
                            saveUserAddress.setValue(Resource.success(response.body()));
                            isUserAddressCreated.setValue(Resource.success(true));
                        } else {
                            saveUserAddress.setValue(Resource.error("Fails to create user address", null));
                            isUserAddressCreated.setValue(Resource.error("Fails to create user address", false));
                        }
                    }
                } else {
                    // Any non-2xx code is reported as "unauthorized credentials".
                    saveUserAddress.setValue(Resource.error("unauthorized credentials", null));
                    isUserAddressCreated.setValue(Resource.error("unauthorized credentials", false));
                }
            }

            @Override
            public void onFailure(Call<UserAddressResponse> call, Throwable t) {
                saveUserAddress.setValue(Resource.error("Connection", null));
                isUserAddressCreated.setValue(Resource.error("Connection", false));
            }
        });

    }

    /**
     * Starts the create request and returns saveUserAddress. Use isUserAddressCreated() for the
     * Boolean view of the same result.
     */
    public LiveData<Resource<UserAddressResponse>> saveCreatedAddress(UserAddressRequest request) {
        createUserAddress(request);
        return saveUserAddress;
    }

    public LiveData<Resource<Boolean>> isUserAddressCreated() {
        return isUserAddressCreated;
    }

    /**
     * Mirrors createUserAddress but targets an existing address by id and writes the update pair
     * of LiveData objects.
     */
    private void updateUserAddress(int id, UserAddressRequest request) {
        updateUserAddress.setValue(Resource.loading(null));
        isUserAddressUpdated.setValue(Resource.loading(false));
        apiService.updateUserAddress(id, request).enqueue(new Callback<UserAddressResponse>() {
            @Override
            public void onResponse(Call<UserAddressResponse> call, Response<UserAddressResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equals("success")) {
                            updateUserAddress.setValue(Resource.success(response.body()));
                            isUserAddressUpdated.setValue(Resource.success(true));
                        } else {
                            // Carries the same error text as the create path.
                            updateUserAddress.setValue(Resource.error("Fails to create user address", null));
                            isUserAddressUpdated.setValue(Resource.error("Fails to create user address", false));
                        }
                    }
                } else {
                    updateUserAddress.setValue(Resource.error("unauthorized credentials", null));
                    isUserAddressUpdated.setValue(Resource.error("unauthorized credentials", false));
                }
            }

            @Override
            public void onFailure(Call<UserAddressResponse> call, Throwable t) {
                updateUserAddress.setValue(Resource.error("Connection", null));
                isUserAddressUpdated.setValue(Resource.error("Connection", false));
            }
        });
    }

    /**
     * Starts the update and returns updateUserAddress. isAddressUpdated() gives the Boolean view.
     */
    public LiveData<Resource<UserAddressResponse>> saveUpdatedAddress(int id, UserAddressRequest request) {
        updateUserAddress(id, request);
        return updateUserAddress;
    }

    public LiveData<Resource<Boolean>> isAddressUpdated() {
        return isUserAddressUpdated;
    }

    /**
     * Fire-and-forget. Observe getUserAddresses() for the result.
     */
    public void fetchAppUserAddresses() {
        userAddressesResponse.setValue(Resource.loading(null));
        apiService.fetchAppUserAddress().enqueue(new Callback<UserAddressResponse>() {
            @Override
            public void onResponse(Call<UserAddressResponse> call, Response<UserAddressResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equals("success")) {
                            // Publishes only the address list pulled from results, not the whole
                            // response.
                            userAddressesResponse.setValue(Resource.success(response.body().getResults().getAddresses()));
                        } else {
                            userAddressesResponse.setValue(Resource.error("Fails to fetch user address", null));
                        }
                    }
                } else {
                    userAddressesResponse.setValue(Resource.error("unauthorized credentials", null));
                }
            }

            @Override
            public void onFailure(Call<UserAddressResponse> call, Throwable t) {
                userAddressesResponse.setValue(Resource.error("Connection", null));
            }
        });
    }

    /**
     * Returns the address list LiveData without fetching. Call fetchAppUserAddresses to fill it.
     */
    public LiveData<Resource<List<UserAddress>>> getUserAddresses() {
        return userAddressesResponse;
    }

    /**
     * Fire-and-forget. Observe getAppUser() for the result.
     */
    public void fetchAppUser() {
        appUserLiveData.setValue(Resource.loading(null));
        apiService.fetchAppUser().enqueue(new Callback<AppUserResponse>() {
            @Override
            public void onResponse(Call<AppUserResponse> call, Response<AppUserResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equals("success")) {
                            appUserLiveData.setValue(Resource.success(response.body().getResults().getAppUser()));
                            // setValue has updated the value synchronously, so getValue() returns
                            // the Resource just set, and its data is persisted as the current
                            // user.
                            if (appUserLiveData.getValue() != null)
                                prefManager.saveAppUser(appUserLiveData.getValue().data);
                        } else {
                            appUserLiveData.setValue(Resource.error("failed to get app user", null));
                        }
                    }
                } else {
                    // Every non-2xx code maps to this one message.
                    appUserLiveData.setValue(Resource.error("Fail to get 200", null));
                }
            }

            @Override
            public void onFailure(Call<AppUserResponse> call, Throwable t) {
                appUserLiveData.setValue(Resource.error(t.getMessage(), null));
            }
        });
    }

    /**
     * Private. Callers reach it through isUserExist, which also returns checkUserExistence.
     */
    private void checkUserName(String username) {
        checkUserExistence.setValue(Resource.loading(false));
        apiService.checkUsernameTaken(username).enqueue(new Callback<CheckUserResponse>() {
            @Override
            public void onResponse(Call<CheckUserResponse> call, Response<CheckUserResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getStatus().equals("success")) {
                        // Only the exact message "username_taken" counts as taken. Any other
                        // message in a "success" body is treated as available.
                        if (response.body().getResults().getMessage().equals("username_taken")) {
                            checkUserExistence.setValue(Resource.success(true));
                        } else {
                            checkUserExistence.setValue(Resource.success(false));
                        }
                    } else {
                        // A null body or a non-"success" status is reported as an error carrying
                        // false.
                        checkUserExistence.setValue(Resource.error("Fails to check username", false));
                    }
                } else {
                    checkUserExistence.setValue(Resource.error("Fails to get 200", false));
                }
            }

            @Override
            public void onFailure(Call<CheckUserResponse> call, Throwable t) {
                checkUserExistence.setValue(Resource.error("connection", false));
            }
        });
    }

    /**
     * The request reuses RegisterRequest with only the username set.
     */
    public void createPasswordResetCode(String username) {
        resetCode.setValue(Resource.loading(null));
        RegisterRequest registerRequest = new RegisterRequest(username);
        apiService.resetCodePassword(registerRequest).enqueue(new Callback<CheckUserResponse>() {
            @Override
            public void onResponse(Call<CheckUserResponse> call, Response<CheckUserResponse> response) {
                if (response.isSuccessful()) {
                    // The body is dereferenced without a null check.
                    if (response.body().getStatus().equals("success")) {
                        // On success the data is the code string read from getCode_insecure() in
                        // the results, and getResetCode() exposes it.
                        resetCode.setValue(Resource.success(response.body().getResults().getCode_insecure()));
                    } else {
                        resetCode.setValue(Resource.error("Fails to get a reset code", null));
                    }
                } else {
                    resetCode.setValue(Resource.error("unauthorized credentials", null));
                }
            }

            @Override
            public void onFailure(Call<CheckUserResponse> call, Throwable t) {
                resetCode.setValue(Resource.error("Connection", null));
            }
        });
    }

    /**
     * Read-only view of resetCode. It is filled by createPasswordResetCode.
     */
    public LiveData<Resource<String>> getResetCode() {
        return resetCode;
    }

    /**
     * Fire-and-forget. Observe checkIfCodeIsValid().
     */
    public void checkPasswordResetCode(String code) {
        checkResetCode.setValue(Resource.loading(false));
        apiService.checkPasswordResetCode(code).enqueue(new Callback<CheckUserResponse>() {
            @Override
            public void onResponse(Call<CheckUserResponse> call, Response<CheckUserResponse> response) {
                if (response.isSuccessful()) {
                    // Valid only when the status is "success" and the results message is exactly
                    // "code_valid". Any other combination is reported as an invalid code carrying
                    // false.
                    if (response.body().getStatus().equals("success")
                            && response.body().getResults().getMessage().equals("code_valid")) {
                        checkResetCode.setValue(Resource.success(true));
                    } else {
                        checkResetCode.setValue(Resource.error("Reset code is invalid", false));
                    }
                } else {
                    checkResetCode.setValue(Resource.error("unauthorized credentials", false));
                }
            }

            @Override
            public void onFailure(Call<CheckUserResponse> call, Throwable t) {
                checkResetCode.setValue(Resource.error("Connection", false));
            }
        });
    }

    public LiveData<Resource<Boolean>> checkIfCodeIsValid() {
        return checkResetCode;
    }

    /**
     * Builds a ResetPasswordCodeRequest with only code and password set. changeCurrentPassword
     * uses the same class with its other two fields.
     */
    public void resetPasswordByCode(String code, String password) {
        resetPassword.setValue(Resource.loading(false));
        ResetPasswordCodeRequest request = new ResetPasswordCodeRequest();
        request.setCode(code);
        request.setPassword(password);
        apiService.resetPasswordUsingCode(request).enqueue(new Callback<CheckUserResponse>() {
            @Override
            public void onResponse(Call<CheckUserResponse> call, Response<CheckUserResponse> response) {
                if (response.isSuccessful()) {
                    // A 2xx response whose status is not "success" is reported as an invalid reset
                    // code.
                    if (response.body().getStatus().equals("success")) {
                        resetPassword.setValue(Resource.success(true));
                    } else {
                        resetPassword.setValue(Resource.error("Invalid reset code", false));
                    }
                } else {
                    resetPassword.setValue(Resource.error("unauthorized credentials", false));
                }
            }

            @Override
            public void onFailure(Call<CheckUserResponse> call, Throwable t) {
                resetPassword.setValue(Resource.error("Connection", false));
            }
        });
    }

    /**
     * Read-only view of resetPassword. It is filled by resetPasswordByCode.
     */
    public LiveData<Resource<Boolean>> getResetPassword() {
        return resetPassword;
    }

    /**
     * Fire-and-forget. Observe isPasswordChanged(). The request carries only current and
     * new_password.
     */
    public void changeCurrentPassword(String currentPassword, String newPassword) {
        changePassword.setValue(Resource.loading(false));
        ResetPasswordCodeRequest request = new ResetPasswordCodeRequest();
        request.setCurrent(currentPassword);
        request.setNew_password(newPassword);
        apiService.changeCurrentPassword(request).enqueue(new Callback<CheckUserResponse>() {
            @Override
            public void onResponse(Call<CheckUserResponse> call, Response<CheckUserResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals("success")) {
                        changePassword.setValue(Resource.success(true));
                    } else {
                        // Every non-"success" status is reported with the single message
                        // "current_password_incorrect".
                        changePassword.setValue(Resource.error("current_password_incorrect", false));
                    }
                } else {
                    changePassword.setValue(Resource.error("unauthorized credentials", false));
                }
            }

            @Override
            public void onFailure(Call<CheckUserResponse> call, Throwable t) {
                changePassword.setValue(Resource.error("Connection", false));
            }
        });
    }

    /**
     * Fire-and-forget. Observe getUserPaymentProfiles().
     */
    public void fetchUserPaymentProfiles() {
        userPaymentProfiles.setValue(Resource.loading(null));
        apiService.fetchAppUserPaymentProfiles().enqueue(new Callback<UserPaymentProfileResponse>() {
            @Override
            public void onResponse(Call<UserPaymentProfileResponse> call, Response<UserPaymentProfileResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equals("success")) {
                            // Walks results, then payment profiles, then getPaytabs(), and
                            // publishes only that list.
                            userPaymentProfiles.setValue(Resource.success(response.body().getResults().getPaymentProfiles().getPaytabs()));
                        } else {
                            userPaymentProfiles.setValue(Resource.error("Fails to fetch payment profile", null));
                        }
                    }
                } else {
                    userPaymentProfiles.setValue(Resource.error("unauthorized credentials", null));
                }
            }

            @Override
            public void onFailure(Call<UserPaymentProfileResponse> call, Throwable t) {
                userPaymentProfiles.setValue(Resource.error("Connection", null));
            }
        });
    }

    public LiveData<Resource<ArrayList<UserPaymentProfile>>> getUserPaymentProfiles() {
        return userPaymentProfiles;
    }

    /**
     * Starts the delete and returns isPaymentDeleted in one step. Loading carries null, so
     * observers must null-check data before unboxing.
     */
    public LiveData<Resource<Boolean>> isUserPaymentProfileDeleted(int id) {
        isPaymentDeleted.setValue(Resource.loading(null));
        apiService.deleteUserPaymentProfile(id).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equals("success")) {
                            isPaymentDeleted.setValue(Resource.success(true));
                        } else {
                            isPaymentDeleted.setValue(Resource.error("Fails to delete user profile", false));
                        }
                    }
                } else {
                    isPaymentDeleted.setValue(Resource.error("unauthorized credentials", false));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                isPaymentDeleted.setValue(Resource.error("Connection", false));
            }
        });
        return isPaymentDeleted;
    }

    /**
     * Sends the caller's JsonObject unchanged as the body. The first argument is a full URL rather
     * than a path.
     */
    private void createUserPaymentTransaction(JsonObject jsonObject) {
        saveUserPayment.setValue(Resource.loading(null));
        isPaymentSucceed.setValue(Resource.loading(false));
        apiService.createUserPaymentByToken("https://www.paytabs.com/apiv3/tokenized_transaction_prepare", jsonObject).enqueue(new Callback<PayTabsResponse>() {
            @Override
            public void onResponse(Call<PayTabsResponse> call, Response<PayTabsResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The response code is compared as the string "100", and only that exact
                        // value counts as success. Any other code gives an error on both objects.
                        if (response.body().getResponse_code().equals("100")) {
                            saveUserPayment.setValue(Resource.success(response.body()));
                            isPaymentSucceed.setValue(Resource.success(true));
                        } else {
                            saveUserPayment.setValue(Resource.error("Fails to create  payment transaction", null));
                            isPaymentSucceed.setValue(Resource.error("Fails to create  payment transaction", false));
                        }
                    } else {
                        saveUserPayment.setValue(Resource.error("unauthorized credentials", null));
                        isPaymentSucceed.setValue(Resource.error("unauthorized credentials", false));
                    }
                }

            }

            @Override
            public void onFailure(Call<PayTabsResponse> call, Throwable t) {
                saveUserPayment.setValue(Resource.error("Connection", null));
                isPaymentSucceed.setValue(Resource.error("Connection", false));
            }
        });
    }

    /**
     * Starts the transaction and returns saveUserPayment. isPaymentTransactionSucceed() gives the
     * Boolean view.
     */
    public LiveData<Resource<PayTabsResponse>> savePaymentTransaction(JsonObject object) {
        createUserPaymentTransaction(object);
        return saveUserPayment;
    }

    /**
     * Boolean view of the latest payment transaction. It is written alongside saveUserPayment.
     */
    public LiveData<Resource<Boolean>> isPaymentTransactionSucceed() {
        return isPaymentSucceed;
    }

    /**
     * Read-only view of changePassword. It is filled by changeCurrentPassword.
     */
    public LiveData<Resource<Boolean>> isPasswordChanged() {
        return changePassword;
    }

    /**
     * Read-only view. fetchAppUser fills it; updateAppUser does not.
     */
    public LiveData<Resource<User>> getAppUser() {
        return appUserLiveData;
    }

    /**
     * Shared by password login, social login and setIsLoggedIn. It starts as an error carrying
     * false.
     */
    public LiveData<Resource<Boolean>> getIsLoggedIn() {
        return isLoggedIn;
    }

    /**
     * Boolean view of the latest registration. createUser writes it together with
     * registerResponse.
     */
    public LiveData<Resource<Boolean>> getIsRegistered() {
        return isRegistered;
    }

    /**
     * Holds the token from the latest login. Social login failures other than 401 leave it
     * unchanged.
     */
    public LiveData<Resource<String>> getAccessToken() {
        return accessToken;
    }

    /**
     * Starts the username check and returns checkUserExistence, whose true value means the name is
     * taken.
     */
    public LiveData<Resource<Boolean>> isUserExist(String username) {
        checkUserName(username);
        return checkUserExistence;
    }

    /**
     * Overwrites isLoggedIn directly. accessToken and the token saved in preferences are left as
     * they are.
     */
    public void setIsLoggedIn(Resource<Boolean> status) {
        isLoggedIn.setValue(status);
    }


    /**
     * Returns the user cached by the last successful updateAppUser, or null if none has succeeded.
     */
    public User getUpdatedUser() {
        return updatedUser;
    }
}
