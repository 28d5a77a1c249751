/*
 * Wraps Retrofit calls for subscription plans, plan discounts, course bundles, user subscriptions
 * and periods, coupons and client codes. Each call reports its outcome through its own LiveData as
 * a Resource that moves from loading to success or error. Every operation sets loading
 * synchronously, enqueues the call, and then writes success or error from the Retrofit callback.
 * LiveData.setValue must run on the main thread, so both the calling method and the callback must
 * run there. Some operations return their holder directly while others pair with a getter, and the
 * three write operations also update a Boolean flag.
 */
package upstairs.android.com.salama_android.data.repositories;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import upstairs.android.com.salama_android.data.models.Resource;
import upstairs.android.com.salama_android.data.models.responses.ApiResponse;
import upstairs.android.com.salama_android.data.models.responses.AppCourseBundle;
import upstairs.android.com.salama_android.data.models.responses.AppCourseBundlesResponse;
import upstairs.android.com.salama_android.data.models.responses.SubscriptionPlansDiscountsResponse;
import upstairs.android.com.salama_android.data.models.subscriptions.AppCouponsResponse;
import upstairs.android.com.salama_android.data.models.subscriptions.AppSubscriptionPlanDiscount;
import upstairs.android.com.salama_android.data.models.subscriptions.AppUserActiveCouponsResponse;
import upstairs.android.com.salama_android.data.models.subscriptions.SubscriptionPlan;
import upstairs.android.com.salama_android.data.models.subscriptions.SubscriptionPlansResponse;
import upstairs.android.com.salama_android.data.models.subscriptions.UserActiveCouponsResponse;
import upstairs.android.com.salama_android.data.models.subscriptions.UserClientCodeRequest;
import upstairs.android.com.salama_android.data.models.subscriptions.UserClientResponse;
import upstairs.android.com.salama_android.data.models.subscriptions.UserCouponsRequest;
import upstairs.android.com.salama_android.data.models.subscriptions.UserSubPeriodResponse;
import upstairs.android.com.salama_android.data.models.subscriptions.UserSubscriptionPeriodRequest;
import upstairs.android.com.salama_android.data.models.subscriptions.UserSubscriptionRequest;
import upstairs.android.com.salama_android.data.models.subscriptions.UserSubscriptionResponse;
import upstairs.android.com.salama_android.data.remote.APIService;
import upstairs.android.com.salama_android.data.remote.APIUtils;

/**
 * Holds one long-lived MutableLiveData per endpoint, so repeated calls on the same instance
 * overwrite the same holder, and existing observers see every new result without re-subscribing.
 */
public class SubscriptionRepository {

    private Context context;
    /**
     * Built once from the context in the constructor; every request in this class goes through
     * this instance.
     */
    private APIService apiService;

    /**
     * Each holder below keeps only the latest Resource. A second call started before the first
     * finishes writes loading again, and whichever callback arrives last decides the final value.
     */
    private MutableLiveData<Resource<List<SubscriptionPlan>>> subscriptionPlansLiveData;
    private MutableLiveData<Resource<UserSubscriptionResponse>> addUserSubscriptionMutableData;
    private MutableLiveData<Resource<UserSubscriptionResponse>> userSubscriptionLiveData;
    private MutableLiveData<Resource<ApiResponse>> addUserSubPeriodLiveData;
    private MutableLiveData<Resource<UserSubPeriodResponse>> userSubPeriodLiveData;
    /**
     * Mirrors addUserSubscriptionLiveData as a flag: loading(false) while pending, then
     * success(true), or error with data false.
     */
    private MutableLiveData<Resource<Boolean>> isUserSubscribed;
    /**
     * Same flag pattern as isUserSubscribed, driven by createUserSubPeriodLiveData.
     */
    private MutableLiveData<Resource<Boolean>> isUserSubscribedPeriod;
    private MutableLiveData<Resource<AppUserActiveCouponsResponse>> appUserActiveCoupons;
    private MutableLiveData<Resource<UserActiveCouponsResponse>> addUserActiveCoupons;
    /**
     * Same flag pattern, driven by sendUserActiveCoupons alongside addUserActiveCoupons.
     */
    private MutableLiveData<Resource<Boolean>> isUserCouponsActivated;
    private MutableLiveData<Resource<AppCouponsResponse>> appSubscriptionCoupons;
    private MutableLiveData<Resource<UserClientResponse>> sendUserClientCode;
    /**
     * Carries a Boolean even while loading (false), so observers must read the Resource status
     * rather than the data alone.
     */
    private MutableLiveData<Resource<Boolean>> couponIsValid;
    private MutableLiveData<Resource<List<AppSubscriptionPlanDiscount>>> subscriptionPlansDiscountsLiveData;
    private MutableLiveData<Resource<ArrayList<AppCourseBundle>>> appCourseBundles;



    /**
     * Creates every holder up front so any getter can be observed before its fetch runs. Until the
     * first fetch, a holder has no value and observers receive nothing.
     */
    public SubscriptionRepository(Context context) {
            this.context = context;
            apiService = APIUtils.getAPIService(context);
            subscriptionPlansLiveData = new MutableLiveData<>();
            addUserSubscriptionMutableData = new MutableLiveData<>();
            userSubscriptionLiveData = new MutableLiveData<>();
            addUserSubPeriodLiveData = new MutableLiveData<>();
            userSubPeriodLiveData = new MutableLiveData<>();
            isUserSubscribed = new MutableLiveData<>();
            isUserSubscribedPeriod = new MutableLiveData<>();
            appUserActiveCoupons = new MutableLiveData<>();
            addUserActiveCoupons = new MutableLiveData<>();
            isUserCouponsActivated = new MutableLiveData<>();
            appSubscriptionCoupons = new MutableLiveData<>();
            sendUserClientCode = new MutableLiveData<>();
            couponIsValid = new MutableLiveData<>();
            subscriptionPlansDiscountsLiveData = new MutableLiveData<>();
            appCourseBundles = new MutableLiveData<>();

    }

    /**
     * Publishes only the nested plan list from body.getResults(), not the response wrapper. Any
     * non-2xx code, for example a 500, is reported as "unauthorized credentials".
     */
    public void fetchSubscriptionPlans(String token) {
        subscriptionPlansLiveData.setValue(Resource.<List<SubscriptionPlan>>loading(null));
        apiService.getSubscriptionPlans(token)
                .enqueue(new Callback<SubscriptionPlansResponse>() {
                    @Override
                    public void onResponse(Call<SubscriptionPlansResponse> call, Response<SubscriptionPlansResponse> response) {

                        // isSuccessful is true for HTTP codes 200 to 299 only; redirects and
                        // client or server errors all take the else branch.
                        if(response.isSuccessful()){
                            subscriptionPlansLiveData.setValue(Resource.success(response.body().getResults().getSubscriptionPlans()));
                        }else {
                            subscriptionPlansLiveData.setValue(Resource.<List<SubscriptionPlan>>error("unauthorized credentials" , null));
                        }

                    }

                    @Override
                    public void onFailure(Call<SubscriptionPlansResponse> call, Throwable t) {
                        // Retrofit routes both transport errors and response-conversion exceptions
                        // here, so every such failure collapses into the same "Connection"
                        // message.
                        subscriptionPlansLiveData.setValue(Resource.<List<SubscriptionPlan>>error("Connection" , null));
                    }
                });
    }

    public LiveData<Resource<List<SubscriptionPlan>>> getSubscriptionPlansLiveData() {
        return subscriptionPlansLiveData;
    }

    /**
     * Unlike the other fetches, this one passes the HTTP reason phrase on a non-2xx reply and
     * sorts failures by exception type.
     */
    public void fetchAppCourseBundles(String token){

            appCourseBundles.setValue(Resource.<ArrayList<AppCourseBundle>>loading(null));

            apiService.fetchAppCourseBundles(token).enqueue(new Callback<AppCourseBundlesResponse>() {
                @Override
                public void onResponse(Call<AppCourseBundlesResponse> call, Response<AppCourseBundlesResponse> response) {

                    if(response.isSuccessful()){
                        appCourseBundles.setValue(Resource.success(response.body().getResults().getAppCourseBundles()));
                    }else {
                        // response.message() is the HTTP reason phrase, which can be empty, for
                        // example under HTTP/2, so observers may receive an empty error message.
                        appCourseBundles.setValue(Resource.error(response.message() , null));
                    }
                }

                @Override
                public void onFailure(Call<AppCourseBundlesResponse> call, Throwable t) {
                    // Checked in order: a timeout maps to "Connection", an unresolved host to
                    // "slow_connection", and anything else, including conversion errors, to
                    // "Server error". Observers that match on these strings depend on this exact
                    // mapping.
                    if (t instanceof SocketTimeoutException)
                        appCourseBundles.setValue(Resource.<ArrayList<AppCourseBundle>>error("Connection" , null));
                    else if (t instanceof UnknownHostException) {
                        appCourseBundles.setValue(Resource.<ArrayList<AppCourseBundle>>error("slow_connection", null));
                    } else {
                        appCourseBundles.setValue(Resource.<ArrayList<AppCourseBundle>>error("Server error", null));
                    }                }
            });
    }

    /**
     * Observed by callers of fetchAppCourseBundles; the value holds the unwrapped bundle list
     * rather than the response object.
     */
    public LiveData<Resource<ArrayList<AppCourseBundle>>> getAppCourseBundles() {
        return appCourseBundles;
    }
    /**
     * Creates a subscription and drives two holders together: the returned response holder and the
     * isUserSubscribed flag. In each branch the response holder is written before the flag, so an
     * observer of the flag can read the response holder's fresh value.
     */
    public LiveData<Resource<UserSubscriptionResponse>> addUserSubscriptionLiveData(UserSubscriptionRequest request){

            Call<UserSubscriptionResponse> call = apiService.addUserSubscription(request);
            // The flag is reset to loading before the request is answered, so a previous
            // success(true) is not seen as current while this call is pending.
            isUserSubscribed.setValue(Resource.loading(false));
            addUserSubscriptionMutableData.setValue(Resource.<UserSubscriptionResponse>loading(null));
            call.enqueue(new Callback<UserSubscriptionResponse>() {
                @Override
                public void onResponse(Call<UserSubscriptionResponse> call, Response<UserSubscriptionResponse> response) {

                    if (response.isSuccessful()){
                        // Success needs both a 2xx code and a body status exactly equal to
                        // "success", compared case-sensitively. For example, a 200 reply with
                        // status "failed" writes error(response.message(), null), where the
                        // message is usually the reason phrase such as "OK", and writes the flag
                        // as error("Fails to create a user subscription", false).
                        if ( response.body().getStatus().equals("success") ){
                            addUserSubscriptionMutableData.setValue(Resource.success(response.body()));
                            isUserSubscribed.setValue(Resource.success(true));
                        }else {
                            addUserSubscriptionMutableData.setValue(Resource.<UserSubscriptionResponse>error(response.message() , null));
                            isUserSubscribed.setValue(Resource.error("Fails to create a user subscription" , false));
                        }
                    }

                    else {
                        addUserSubscriptionMutableData.setValue(Resource.<UserSubscriptionResponse>error(response.message() , null));
                        isUserSubscribed.setValue(Resource.error("Fails to create a user subscription" , false));
                    }

                }

                @Override
                public void onFailure(Call<UserSubscriptionResponse> call, Throwable t) {
                    // Throwable.getMessage() may be null, so both holders can carry an error
                    // Resource with a null message.
                    addUserSubscriptionMutableData.setValue(Resource.<UserSubscriptionResponse>error(t.getMessage() , null));
                    isUserSubscribed.setValue(Resource.error(t.getMessage() , false));

                }
            });
            return addUserSubscriptionMutableData;
    }

    /**
     * Results go only to userSubscriptionLiveData, which callers read through getUserSubscription.
     * A 2xx reply with a null body writes nothing, so observers stay on the loading value set just
     * below.
     */
    public void fetchUserSubscriptions(String token){
            Call<UserSubscriptionResponse> call;

            call = apiService.getUserSubscriptions(token);
            userSubscriptionLiveData.setValue(Resource.<UserSubscriptionResponse>loading(null));

            call.enqueue(new Callback<UserSubscriptionResponse>() {
                @Override
                public void onResponse(Call<UserSubscriptionResponse> call, Response<UserSubscriptionResponse> response) {

                    if(response.isSuccessful()){
                        if (response.body() != null){
                            // A body status other than "success" becomes a fixed error message,
                            // not the server's text.
                            if ( response.body().getStatus().equals("success") ){
                                userSubscriptionLiveData.setValue(Resource.success(response.body()));
                            }else {
                                userSubscriptionLiveData.setValue(Resource.<UserSubscriptionResponse>error("Failed to get user subscriptions" , null));
                            }
                        }
                    }
                    else {
                        // Every non-2xx code gets this one message, whatever the real status.
                        userSubscriptionLiveData.setValue(Resource.<UserSubscriptionResponse>error("unauthorized credentials" , null));
                    }

                }

                @Override
                public void onFailure(Call<UserSubscriptionResponse> call, Throwable t) {
                    userSubscriptionLiveData.setValue(Resource.<UserSubscriptionResponse>error("Connection" , null));

                }
            });
    }

    /**
     * Returns the holder written by fetchUserSubscriptions; it is not the one used by
     * addUserSubscriptionLiveData.
     */
    public LiveData<Resource<UserSubscriptionResponse>> getUserSubscription() {
        return userSubscriptionLiveData;
    }

    /**
     * Adds a subscription period. No body status is checked, so any 2xx reply counts as success
     * and also sets the isUserSubscribedPeriod flag to success(true), even when the body is null.
     */
    public LiveData<Resource<ApiResponse>> createUserSubPeriodLiveData(UserSubscriptionPeriodRequest request){
            addUserSubPeriodLiveData.setValue(Resource.<ApiResponse>loading(null));
            isUserSubscribedPeriod.setValue(Resource.loading(false));
            apiService.addUserSubscriptionPeriod(request).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                    if(response.isSuccessful()){
                        addUserSubPeriodLiveData.setValue(Resource.success(response.body()));
                        isUserSubscribedPeriod.setValue(Resource.success(true));
                    }
                    else {
                        addUserSubPeriodLiveData.setValue(Resource.<ApiResponse>error(response.message() , null));
                        // The flag's error message here is the HTTP reason phrase, whereas
                        // addUserSubscriptionLiveData uses a fixed sentence for the same case.
                        isUserSubscribedPeriod.setValue(Resource.error(response.message() , false));
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    addUserSubPeriodLiveData.setValue(Resource.<ApiResponse>error(t.getMessage() , null));
                    isUserSubscribedPeriod.setValue(Resource.error(t.getMessage() , false));

                }
            });

            // The holder is returned before the callback runs, so its value at that moment is the
            // loading Resource just set.
            return addUserSubPeriodLiveData;
    }

    /**
     * Takes no token, unlike the other reads, and relies on the request defined by the API
     * service. Results are read through getUserSubPeriodLiveData.
     */
    public void fetchUserSubscriptionPeriods() {
            userSubPeriodLiveData.setValue(Resource.<UserSubPeriodResponse>loading(null));

            apiService.getUserSubscriptionsPeriods().enqueue(new Callback<UserSubPeriodResponse>() {
                @Override
                public void onResponse(Call<UserSubPeriodResponse> call, Response<UserSubPeriodResponse> response) {

                    if(response.isSuccessful()){
                        // Same rule as the other reads: only a 2xx reply whose body status equals
                        // "success" is published as success.
                        if ( response.body().getStatus().equals("success") )
                            userSubPeriodLiveData.setValue(Resource.success(response.body()));
                        else
                            userSubPeriodLiveData.setValue(Resource.<UserSubPeriodResponse>error("Fail to get subscription period" , null));
                    }
                    else {
                        userSubPeriodLiveData.setValue(Resource.<UserSubPeriodResponse>error("unauthorized credentials" , null));
                    }


                }

                @Override
                public void onFailure(Call<UserSubPeriodResponse> call, Throwable t) {
                    userSubPeriodLiveData.setValue(Resource.<UserSubPeriodResponse>error("Connection" , null));

                }
            });

    }

    public LiveData<Resource<UserSubPeriodResponse>> getUserSubPeriodLiveData() {
        return userSubPeriodLiveData;
    }

    /**
     * Starts the request and returns the same holder on every call. Calling it twice gives the
     * same instance, so earlier observers also receive the newer result.
     */
    public LiveData<Resource<AppCouponsResponse>> getAppCoupons(String token) {

            appSubscriptionCoupons.setValue(Resource.<AppCouponsResponse>loading(null));

            apiService.fetchAppCoupons(token).enqueue(new Callback<AppCouponsResponse>() {
                @Override
                public void onResponse(Call<AppCouponsResponse> call, Response<AppCouponsResponse> response) {

                    if(response.isSuccessful()){
                        if ( response.body().getStatus().equals("success") ){
                            appSubscriptionCoupons.setValue(Resource.success(response.body()));}
                        else
                            appSubscriptionCoupons.setValue(Resource.<AppCouponsResponse>error("Fails to get app Coupons" , null));
                    }
                    else {
                        // Non-2xx codes get this fixed text rather than the reason phrase.
                        appSubscriptionCoupons.setValue(Resource.<AppCouponsResponse>error("Fails to get 200" , null));
                    }

                }

                @Override
                public void onFailure(Call<AppCouponsResponse> call, Throwable t) {
                    // This failure message is lowercase "connection", while several other methods
                    // use "Connection", so string matching must use this method's spelling.
                    appSubscriptionCoupons.setValue(Resource.<AppCouponsResponse>error("connection" , null));                }
            });

            return appSubscriptionCoupons;

    }

    /**
     * Works the same way as getAppCoupons but against the user's active coupons. It returns its
     * own holder, which the request callback updates later.
     */
    public LiveData<Resource<AppUserActiveCouponsResponse>> getUserActiveCoupons(String token) {
            appUserActiveCoupons.setValue(Resource.<AppUserActiveCouponsResponse>loading(null));

            apiService.fetchUserActiveCoupons(token).enqueue(new Callback<AppUserActiveCouponsResponse>() {
                @Override
                public void onResponse(Call<AppUserActiveCouponsResponse> call, Response<AppUserActiveCouponsResponse> response) {

                    if(response.isSuccessful()){
                        if ( response.body().getStatus().equals("success") ){
                            appUserActiveCoupons.setValue(Resource.success(response.body()));}
                        else
                            appUserActiveCoupons.setValue(Resource.<AppUserActiveCouponsResponse>error("Fails to get Active Coupons" , null));
                    }
                    else {
                        // A non-2xx reply keeps the fixed "Fails to get 200" text; the body is not
                        // read on this path.
                        appUserActiveCoupons.setValue(Resource.<AppUserActiveCouponsResponse>error("Fails to get 200" , null));
                    }

                }

                @Override
                public void onFailure(Call<AppUserActiveCouponsResponse> call, Throwable t) {
                    // Lowercase "connection", as in getAppCoupons.
                    appUserActiveCoupons.setValue(Resource.<AppUserActiveCouponsResponse>error("connection" , null));                }
            });

            return appUserActiveCoupons;
    }

    /**
     * Sends both the code and the id to the server. Every outcome other than a 2xx reply with
     * status "success" carries data false, so data alone cannot tell a pending check from a
     * rejected one. A 2xx reply with a null body writes nothing and leaves the loading(false)
     * value in place.
     */
    public LiveData<Resource<Boolean>> checkCouponValidity(String couponCode , int couponId) {
            couponIsValid.setValue(Resource.loading(false));

            apiService.checkCouponValidity(couponCode , couponId).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                    if (response.isSuccessful()){
                        if (response.body() != null){
                            if (response.body().getStatus().equals("success")){
                                couponIsValid.setValue(Resource.success(true));
                            }else {
                                // "Not Valid" is the only message that shows the server rejected
                                // the coupon; "unauthorized credentials" and "Connection" cover
                                // request-level failures.
                                couponIsValid.setValue(Resource.error("Not Valid" , false));

                            }
                        }
                    }else {
                        couponIsValid.setValue(Resource.error("unauthorized credentials"  , false));
                    }

                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    couponIsValid.setValue(Resource.error("Connection" , false));

                }
            });
            return couponIsValid;

    }

    /**
     * Activates coupons for the user. It writes the response holder it returns and the
     * isUserCouponsActivated flag in the same order in every branch, so both always end in
     * matching states.
     */
    public LiveData<Resource<UserActiveCouponsResponse>> sendUserActiveCoupons(UserCouponsRequest request) {
            addUserActiveCoupons.setValue(Resource.<UserActiveCouponsResponse>loading(null));
            isUserCouponsActivated.setValue(Resource.loading(false));

            apiService.addUserCoupons(request).enqueue(new Callback<UserActiveCouponsResponse>() {
                @Override
                public void onResponse(Call<UserActiveCouponsResponse> call, Response<UserActiveCouponsResponse> response) {

                    if(response.isSuccessful()){
                        if ( response.body().getStatus().equals("success") ){
                            addUserActiveCoupons.setValue(Resource.success(response.body()));
                            isUserCouponsActivated.setValue(Resource.success(true));
                        }else {
                            addUserActiveCoupons.setValue(Resource.<UserActiveCouponsResponse>error("Fails to activate user coupons" , null));
                            isUserCouponsActivated.setValue(Resource.error("Fails to activate user coupons" , false));
                        }
                    }
                    else {
                        addUserActiveCoupons.setValue(Resource.<UserActiveCouponsResponse>error("Fails to get 200" , null));
                        // The flag repeats the response holder's message, so either one is enough
                        // to tell which branch was taken.
                        isUserCouponsActivated.setValue(Resource.error("Fails to get 200" , false));
                    }
                }

                @Override
                public void onFailure(Call<UserActiveCouponsResponse> call, Throwable t) {
                    addUserActiveCoupons.setValue(Resource.<UserActiveCouponsResponse>error("connection" , null));
                    isUserCouponsActivated.setValue(Resource.error("connection" , false));
                }
            });

            return addUserActiveCoupons;

    }

    /**
     * Publishes the unwrapped discount list. The else belongs to the isSuccessful check, so a
     * non-2xx reply reports "No plans discounts", while a 2xx reply that fails the guard below
     * writes nothing and stays loading.
     */
    public void fetchSubscriptionPlansDiscounts(String token) {

            subscriptionPlansDiscountsLiveData.setValue(Resource.<List<AppSubscriptionPlanDiscount>>loading(null));

            apiService.fetchAppSubscriptionPlanDiscounts(token).enqueue(new Callback<SubscriptionPlansDiscountsResponse>() {
                @Override
                public void onResponse(Call<SubscriptionPlansDiscountsResponse> call, Response<SubscriptionPlansDiscountsResponse> response) {
                    if(response.isSuccessful()){
                        // The short-circuit order matters: the body is checked for null before
                        // getStatus is called, and getResults is checked before the nested list is
                        // read. Reordering these tests would dereference a null.
                        if ( response.body() != null && response.body().getStatus().equals("success") && response.body().getResults() != null
                                && response.body().getResults().getAppSubscriptionPlanDiscounts() != null)
                            subscriptionPlansDiscountsLiveData.setValue(Resource.success(response.body().getResults().getAppSubscriptionPlanDiscounts()));
                        }else {
                        subscriptionPlansDiscountsLiveData.setValue(Resource.<List<AppSubscriptionPlanDiscount>>error("No plans discounts" , null));
                    }
                }

                @Override
                public void onFailure(Call<SubscriptionPlansDiscountsResponse> call, Throwable t) {
                    // Every transport or conversion failure becomes "Connection", with no split by
                    // exception type as in fetchAppCourseBundles.
                    subscriptionPlansDiscountsLiveData.setValue(Resource.<List<AppSubscriptionPlanDiscount>>error("Connection" , null));
                }
            });
    }

    /**
     * Read side of fetchSubscriptionPlansDiscounts. It holds the plain discount list, or null data
     * on error.
     */
    public LiveData<Resource<List<AppSubscriptionPlanDiscount>>> getPlansDiscounts() {
            return subscriptionPlansDiscountsLiveData;

    }

    /**
     * Adds a subscription through a client code. The result is read through
     * getSubscriptionUsingClientCode rather than returned. A 2xx reply with a null body writes
     * nothing, leaving the loading value.
     */
    public void addSubscriptionUsingClientCode(UserClientCodeRequest request){
            sendUserClientCode.setValue(Resource.<UserClientResponse>loading(null));

            apiService.addUserSubByClientCode(request).enqueue(new Callback<UserClientResponse>() {
                @Override
                public void onResponse(Call<UserClientResponse> call, Response<UserClientResponse> response) {
                    if (response.isSuccessful()){
                        if (response.body() != null){
                            if (response.body().getStatus().equals("success")){
                                sendUserClientCode.setValue(Resource.success(response.body()));
                            }else {
                                // A non-"success" status is reported as the bare text "Failed",
                                // without the server's message.
                                sendUserClientCode.setValue(Resource.<UserClientResponse>error("Failed", null));

                            }
                        }
                    }else {
                        sendUserClientCode.setValue(Resource.<UserClientResponse>error("unauthorized credentials" , null));
                    }
                }

                @Override
                public void onFailure(Call<UserClientResponse> call, Throwable t) {
                    sendUserClientCode.setValue(Resource.<UserClientResponse>error("Connection" , null));
                }
            });
    }

    /**
     * Returns the same holder that addSubscriptionUsingClientCode writes, so observing it before
     * or after the call both receive the result.
     */
    public LiveData<Resource<UserClientResponse>> getSubscriptionUsingClientCode() {
        return sendUserClientCode;
    }

    /**
     * Flag written only by addUserSubscriptionLiveData; it has no value until that method runs
     * once.
     */
    public LiveData<Resource<Boolean>> getIsUserSubscribed (){
            return isUserSubscribed;
        }
    /**
     * Flag written only by createUserSubPeriodLiveData.
     */
    public LiveData<Resource<Boolean>> getIsUserSubscribedPeriod (){
        return isUserSubscribedPeriod;
    }
    /**
     * Flag written only by sendUserActiveCoupons.
     */
    public LiveData<Resource<Boolean>> getIsUserCouponsActivated (){
        return isUserCouponsActivated;
    }


    }
