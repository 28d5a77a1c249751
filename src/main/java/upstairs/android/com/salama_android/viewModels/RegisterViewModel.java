/*
 * Forwards registration requests to the UserRepository instance and returns the repository's
 * LiveData of the login response, so callers observe each registerUser result directly.
 */
package upstairs.android.com.salama_android.viewModels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import upstairs.android.com.salama_android.data.models.Resource;
import upstairs.android.com.salama_android.data.models.requests.RegisterRequest;
import upstairs.android.com.salama_android.data.models.responses.LoginResponse;
import upstairs.android.com.salama_android.data.repositories.UserRepository;

public class RegisterViewModel extends AndroidViewModel {

    private UserRepository userRepository;

    public RegisterViewModel(@NonNull Application application) {
        super(application);
        userRepository = UserRepository.getInstance(application.getApplicationContext());
    }

    /**
     * Each call passes the request to the repository, and the returned LiveData reports the status
     * of that registration.
     */
    public LiveData<Resource<LoginResponse>> registerUser(RegisterRequest registerRequest) {
        return userRepository.getRegisterResponse(registerRequest);
    }

}
