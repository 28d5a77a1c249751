/*
 * Exposes login with a username and password, social login, registration and user-existence checks
 * from the UserRepository instance as LiveData. Most methods only forward to the repository, whose
 * LiveData carries the results. Social login instead sets a local Resource<Boolean> to loading and
 * observes the repository's social-login response with the caller's lifecycle owner. It then maps
 * a SUCCESS that has data, or an ERROR that has a message, onto that local value.
 */
package upstairs.android.com.salama_android.viewModels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import upstairs.android.com.salama_android.data.models.Resource;
import upstairs.android.com.salama_android.data.models.requests.RegisterRequest;
import upstairs.android.com.salama_android.data.models.requests.SocialLoginRequest;
import upstairs.android.com.salama_android.data.repositories.UserRepository;

public class LoginViewModel extends AndroidViewModel {

    private final UserRepository repository;
    private final MutableLiveData<Resource<Boolean>> isLoggedIn;


    public LoginViewModel(@NonNull Application application) {
        super(application);
        repository =  UserRepository.getInstance(application.getApplicationContext());
        // Sets the repository's login state to an error marked "NOT LOGGED IN" whenever this view
        // model is built, so observers of isLoggedIn first see a not-logged-in value.
        repository.setIsLoggedIn(Resource.error("NOT LOGGED IN", false));
        isLoggedIn = new MutableLiveData<>();
    }

    public void attemptLogin(String username, String password) {
       repository.getLoginResponse(username, password);
    }

    public void attemptSocialLogin(SocialLoginRequest socialLoginRequest, LifecycleOwner owner) {
        isLoggedIn.setValue(Resource.loading(false));
        repository.attemptSocialLogin(socialLoginRequest);

        // The observer is tied to owner. After the first SUCCESS with data or ERROR with a message
        // it is removed, together with every other observer owner has on this LiveData. LOADING
        // updates, and results without data or message, leave it registered.
        repository.getSocialLoginResponse().observe(owner, response -> {
                    switch (response.status) {
                        case SUCCESS:
                            if (response.data != null) {
                                isLoggedIn.setValue(Resource.success(true));
                                repository.getSocialLoginResponse().removeObservers(owner);
                            }
                            break;
                        case ERROR:
                            if (response.message != null) {
                                 isLoggedIn.setValue(Resource.error(response.message, false));
                                 repository.getSocialLoginResponse().removeObservers(owner);
                            }
                           break;
                    }
        });
    }

    public LiveData<Resource<Boolean>> isSocialLoggedIn() {
        return isLoggedIn;
    }

    public void attemptRegister(RegisterRequest registerRequest) {
        repository.getRegisterResponse(registerRequest);
    }

    /**
     * Reports the repository's login state, which attemptLogin drives. Unlike isSocialLoggedIn, it
     * does not read this view model's own field.
     */
    public LiveData<Resource<Boolean>> isLoggedIn() {
        return repository.getIsLoggedIn();
    }

    public LiveData<Resource<String>> accessToken() {
        return repository.getAccessToken();
    }

   public LiveData<Resource<Boolean>> isUserExist(String username) {
        return repository.isUserExist(username);
   }

    public LiveData<Resource<Boolean>> isRegistered() {
        return repository.getIsRegistered();
   }
}
