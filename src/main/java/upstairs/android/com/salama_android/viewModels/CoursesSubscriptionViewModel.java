/*
 * Subscribes the logged-in user to a course, then creates a subscription period for it and exposes
 * the period outcome as a Resource<Boolean>. subscribeUser reads the stored user JSON from shared
 * preferences and posts a subscription request. On success it hands the returned subscription to
 * addSubscriptionPeriod, which observes the repository's period LiveData and mirrors its status
 * into isUserSubscribed. Each step shows a toast for loading, error and success. The period
 * observer is kept in a field so that a later call or onCleared can remove it.
 */
package upstairs.android.com.salama_android.viewModels;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.data.models.Resource;
import upstairs.android.com.salama_android.data.models.User;
import upstairs.android.com.salama_android.data.models.subscriptions.AppUserSubscription;
import upstairs.android.com.salama_android.data.models.subscriptions.UserSubscriptionPeriodRequest;
import upstairs.android.com.salama_android.data.models.subscriptions.UserSubscriptionRequest;
import upstairs.android.com.salama_android.data.models.subscriptions.UserSubscriptionResponse;
import upstairs.android.com.salama_android.data.repositories.AppRepository;
import upstairs.android.com.salama_android.data.repositories.SubscriptionRepository;

public class CoursesSubscriptionViewModel extends AndroidViewModel {

    private Application application;
    private SubscriptionRepository subscriptionRepository;
    /**
     * Backs getIsUserSubscribedPeriod. It holds loading(false) while the period is being created,
     * error(..., false) on failure and success(true) once the period exists.
     */
    private MutableLiveData<Resource<Boolean>> isUserSubscribed;
    private SharedPreferences preferences;
    private AppRepository appRepository;
    /**
     * The period observer currently registered with observeForever; each addSubscriptionPeriod
     * call replaces it.
     */
    private Observer<Resource<Boolean>> periodObserver;

    public CoursesSubscriptionViewModel(@NonNull Application application) {
        super(application);
        this.application = application;
        isUserSubscribed = new MutableLiveData<>();
        subscriptionRepository = new SubscriptionRepository(application.getApplicationContext());
        appRepository = new AppRepository(application.getApplicationContext());
        // The same "preferences" file that subscribeUser reads the "app_user" entry from.
        preferences = application.getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public void subscribeUser(int courseId) {
        String userJson = preferences.getString("app_user", "");

        // An empty string means no user was stored, so nothing is requested and isUserSubscribed
        // keeps its previous value.
        if (userJson.equals("")) {
            return;
        }
        User loggedInUser = new Gson().fromJson(userJson, User.class);

        // observeForever has no lifecycle owner, so this callback runs for every status the
        // request's LiveData emits, whatever state any screen is in.
        subscriptionRepository.addUserSubscriptionLiveData(new UserSubscriptionRequest(courseId, true, loggedInUser.getId())).observeForever(new Observer<Resource<UserSubscriptionResponse>>() {
            @Override
            public void onChanged(Resource<UserSubscriptionResponse> response) {
                switch (response.status) {
                    case LOADING:
                        MethodsUtility.toast(application.getApplicationContext(), "Subscribing user");
                        break;
                    case ERROR:
                        MethodsUtility.toast(application.getApplicationContext(), response.message);
                        break;
                    case SUCCESS:
                        MethodsUtility.toast(application.getApplicationContext(), "User subscribed");
                        // Only the SUCCESS branch moves on, passing the subscription from the
                        // response so its id can be used to create the period.
                        addSubscriptionPeriod(response.data.getResults().getAppUserSubscription());
                        break;
                }
            }
        });
    }

    private void addSubscriptionPeriod(AppUserSubscription appUserSubscription) {
        isUserSubscribed.setValue(Resource.loading(false));
        // The outcome of this call is not taken from its return value but from
        // getIsUserSubscribedPeriod, which is observed below.
        subscriptionRepository.createUserSubPeriodLiveData(new UserSubscriptionPeriodRequest(appUserSubscription.getId()));
        // Removing the previous observer before adding a new one keeps a single listener. Without
        // it, repeated subscriptions would set isUserSubscribed once per registered observer on
        // each update.
        if (periodObserver != null) {
            subscriptionRepository.getIsUserSubscribedPeriod().removeObserver(periodObserver);
        }
        periodObserver = new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> response) {
                  switch (response.status) {
                      case LOADING:
                          isUserSubscribed.setValue(Resource.loading(false));
                          MethodsUtility.toast(application.getApplicationContext(), "Creating period");
                          break;
                      case ERROR:
                          isUserSubscribed.setValue(Resource.error("Failed to create subscription period", false));
                          MethodsUtility.toast(application.getApplicationContext(), response.message);
                          break;
                      case SUCCESS:
                          isUserSubscribed.setValue(Resource.success(true));
                          MethodsUtility.toast(application.getApplicationContext(), "Period created");
                          break;
                  }
            }
        };
        subscriptionRepository.getIsUserSubscribedPeriod().observeForever(periodObserver);
    }

    public LiveData<Resource<Boolean>> getIsUserSubscribedPeriod() {
        return isUserSubscribed;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // A forever-observer is never removed automatically. Dropping it here stops the
        // repository's LiveData from holding this cleared view model through the callback.
        if (periodObserver != null) {
            subscriptionRepository.getIsUserSubscribedPeriod().removeObserver(periodObserver);
        }
    }
}
