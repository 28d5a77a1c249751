/*
 * Declares the app's HTTP endpoints as a Retrofit interface, mapping each request's verb, relative
 * path, path and query parameters and body to a typed response. Calling a method does not touch
 * the network: it returns an unexecuted Call, and the request is sent only when the caller
 * executes or enqueues that Call. Every method also fixes an Authentication header to one of three
 * values, APP, USER or NULL, which Retrofit adds to the request exactly as written. Most list
 * endpoints filter through a single free-form query string, while lookups and updates put their
 * ids in the path.
 */
package upstairs.android.com.salama_android.data.remote;

import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import upstairs.android.com.salama_android.data.models.Review;
import upstairs.android.com.salama_android.data.models.Track;
import upstairs.android.com.salama_android.data.models.requests.AppRequest;
import upstairs.android.com.salama_android.data.models.requests.AppUserPathNodeRequest;
import upstairs.android.com.salama_android.data.models.requests.FileRequest;
import upstairs.android.com.salama_android.data.models.requests.LoginRequest;
import upstairs.android.com.salama_android.data.models.requests.PaymentProfileRequest;
import upstairs.android.com.salama_android.data.models.requests.ReachAchievementRequest;
import upstairs.android.com.salama_android.data.models.requests.RegisterRequest;
import upstairs.android.com.salama_android.data.models.requests.ResetPasswordCodeRequest;
import upstairs.android.com.salama_android.data.models.requests.SendNodeExamResult;
import upstairs.android.com.salama_android.data.models.requests.SendNodeResultRequest;
import upstairs.android.com.salama_android.data.models.requests.SocialLoginRequest;
import upstairs.android.com.salama_android.data.models.requests.UserAddressRequest;
import upstairs.android.com.salama_android.data.models.responses.AchievementsResponse;
import upstairs.android.com.salama_android.data.models.responses.ApiResponse;
import upstairs.android.com.salama_android.data.models.responses.AppAuthenticationResponse;
import upstairs.android.com.salama_android.data.models.responses.AppCourseBundlesResponse;
import upstairs.android.com.salama_android.data.models.responses.AppCourseExamNodesResponse;
import upstairs.android.com.salama_android.data.models.responses.AppCourseExamsResponse;
import upstairs.android.com.salama_android.data.models.responses.AppCourseIncrementResponse;
import upstairs.android.com.salama_android.data.models.responses.AppCourseMaterialsResponse;
import upstairs.android.com.salama_android.data.models.responses.AppCoursePathNodeResponse;
import upstairs.android.com.salama_android.data.models.responses.AppCoursePathResponse;
import upstairs.android.com.salama_android.data.models.responses.AppCoursesResponse;
import upstairs.android.com.salama_android.data.models.responses.AppCoursesTagsResponse;
import upstairs.android.com.salama_android.data.models.responses.AppPlanPathResponse;
import upstairs.android.com.salama_android.data.models.responses.AppResponse;
import upstairs.android.com.salama_android.data.models.responses.AppStaticContentsResponse;
import upstairs.android.com.salama_android.data.models.responses.AppTagsResponse;
import upstairs.android.com.salama_android.data.models.responses.AppUserPathNodesResponse;
import upstairs.android.com.salama_android.data.models.responses.AppUserResponse;
import upstairs.android.com.salama_android.data.models.responses.AppUsersResponse;
import upstairs.android.com.salama_android.data.models.responses.AppUsersScoreResponse;
import upstairs.android.com.salama_android.data.models.responses.AudioResponse;
import upstairs.android.com.salama_android.data.models.responses.BadgeResponse;
import upstairs.android.com.salama_android.data.models.responses.CheckUserResponse;
import upstairs.android.com.salama_android.data.models.responses.Country;
import upstairs.android.com.salama_android.data.models.responses.CourseNodesResponse;
import upstairs.android.com.salama_android.data.models.responses.CourseResponse;
import upstairs.android.com.salama_android.data.models.responses.LoginResponse;
import upstairs.android.com.salama_android.data.models.responses.PayTabsResponse;
import upstairs.android.com.salama_android.data.models.responses.ReachAchievementResponse;
import upstairs.android.com.salama_android.data.models.responses.ReviewsResponse;
import upstairs.android.com.salama_android.data.models.responses.SendNodeResultsResponse;
import upstairs.android.com.salama_android.data.models.responses.SubscriptionPlansDiscountsResponse;
import upstairs.android.com.salama_android.data.models.responses.UserAddressResponse;
import upstairs.android.com.salama_android.data.models.responses.UserExamProgressNodesResponse;
import upstairs.android.com.salama_android.data.models.responses.UserPaymentProfileResponse;
import upstairs.android.com.salama_android.data.models.responses.UserProgressNodesResponse;
import upstairs.android.com.salama_android.data.models.responses.UserProgressResponse;
import upstairs.android.com.salama_android.data.models.subscriptions.AppCouponsResponse;
import upstairs.android.com.salama_android.data.models.subscriptions.AppUserActiveCouponsResponse;
import upstairs.android.com.salama_android.data.models.subscriptions.SubscriptionPlansResponse;
import upstairs.android.com.salama_android.data.models.subscriptions.UserActiveCouponsResponse;
import upstairs.android.com.salama_android.data.models.subscriptions.UserClientCodeRequest;
import upstairs.android.com.salama_android.data.models.subscriptions.UserClientResponse;
import upstairs.android.com.salama_android.data.models.subscriptions.UserCouponsRequest;
import upstairs.android.com.salama_android.data.models.subscriptions.UserSubPeriodResponse;
import upstairs.android.com.salama_android.data.models.subscriptions.UserSubscriptionPeriodRequest;
import upstairs.android.com.salama_android.data.models.subscriptions.UserSubscriptionRequest;
import upstairs.android.com.salama_android.data.models.subscriptions.UserSubscriptionResponse;

/**
 * Retrofit builds the implementation at runtime from these annotations. An invalid method, such as
 * one with no verb or with an unannotated parameter, fails when that method is first resolved, not
 * at compile time.
 */
public interface APIService {

    /**
     * Registration, social login and password login share the APP header value and the
     * LoginResponse type. Only the request body differs between the three.
     */
    @Headers("Authentication: APP")
    @POST("api/app/app_users/create")
    Call<LoginResponse> registerUser(@Body RegisterRequest registerRequest);

    @Headers("Authentication: APP")
    @POST("api/app/app_users/social-login")
    Call<LoginResponse> socialLogin(@Body SocialLoginRequest appUserRequest);

    @Headers("Authentication: APP")
    @POST("api/app/app_users/authenticate")
    Call<LoginResponse> login(@Body LoginRequest email);

    @Headers("Authentication: USER")
    @POST("api/app/app_users/addresses/create")
    Call<UserAddressResponse> createUserAddress(@Body UserAddressRequest appUserAddressRequest);

    /**
     * The id is written into the path as text. A primitive int can never be null, so any value,
     * including 0 or a negative number, is sent as given.
     */
    @Headers("Authentication: USER")
    @POST("api/app/app_users/addresses/update/{id}")
    Call<UserAddressResponse> updateUserAddress(@Path("id")int id, @Body UserAddressRequest appUserAddressRequest);

    @GET("api/app/app_users/addresses")
    @Headers("Authentication: USER")
    Call<UserAddressResponse> fetchAppUserAddress();

    @GET("api/app/payments/payment_profiles")
    @Headers("Authentication: USER")
    Call<UserPaymentProfileResponse> fetchAppUserPaymentProfiles();

    /**
     * Deletes by path id with no request body. Like the other deletes here, it answers with the
     * generic ApiResponse instead of the payment-profile type.
     */
    @DELETE("api/app/payments/payment_profiles/delete/{id}")
    @Headers("Authentication: USER")
    Call<ApiResponse> deleteUserPaymentProfile(@Path("id")int id);

    /**
     * Update and create share PaymentProfileRequest and the response type. They differ only in
     * their path and in the id segment that update adds.
     */
    @POST("api/app/payments/payment_profiles/update/{id}")
    @Headers("Authentication: USER")
    Call<UserPaymentProfileResponse> updateUserPaymentProfile(@Path("id")int id, @Body PaymentProfileRequest request);

    @POST("api/app/payments/payment_profiles/create")
    @Headers("Authentication: USER")
    Call<UserPaymentProfileResponse> createUserPaymentProfile(@Body PaymentProfileRequest request);

    /**
     * A leading slash makes Retrofit resolve the path from the host root rather than appending it
     * to the base URL's path. Because the base path is just "/", "/oauth/token" and "oauth/token"
     * reach the same address, so the mixed styles in this interface are equivalent only while the
     * base path stays at the root.
     */
    @Headers("Authentication: NULL")
    @POST("/oauth/token")
    Call<AppAuthenticationResponse> appAuthentication(@Body AppRequest appRequest);

    @GET("/api/app/app")
    @Headers("Authentication: APP")
    Call<AppResponse> fetchApp();

    @GET("/api/app/app_users")
    @Headers("Authentication: APP")
    Call<AppUsersResponse> fetchAppUsers(@Query("query") String query);

    @GET("api/app/app_static_contents")
    @Headers("Authentication: APP")
    Call<AppStaticContentsResponse> fetchAppStaticContents(@Query("query") String query);

    @GET("api/app/app_tags")
    @Headers("Authentication: APP")
    Call<AppTagsResponse> fetchAppTags();

    @GET("api/app/app_courses/bundles")
    @Headers("Authentication: APP")
    Call<AppCourseBundlesResponse> fetchAppCourseBundles(@Query("query") String query);

    @GET("api/app/app_courses")
    @Headers("Authentication: APP")
    Call<AppCoursesResponse> fetchAppCourses(@Query("query") String query);

    @GET("api/app/app_course_path_nodes")
    @Headers("Authentication: APP")
    Call<AppCoursePathNodeResponse> fetchAppCoursePathNodes(@Query("query") String query);

    /**
     * Unlike the list call above it, this group lookup returns the untyped ApiResponse, so its
     * contents are not mapped to path-node models.
     */
    @GET("api/app/app_course_path_nodes/groups/{id}")
    @Headers("Authentication: APP")
    Call<ApiResponse> fetchAppCoursePathNodesById(@Path("id") int id);

    @GET("api/app/app_user_path_nodes")
    @Headers("Authentication: USER")
    Call<AppUserPathNodesResponse> fetchUserPathNodes(@Query("query") String query);

    @GET("api/app/app_course_paths")
    @Headers("Authentication: APP")
    Call<AppCoursePathResponse> fetchAppCoursePath(@Query("query") String query);

    /**
     * Create and update share AppUserPathNodeRequest and AppUserPathNodesResponse. Update adds the
     * record id as a path segment.
     */
    @Headers("Authentication: USER")
    @POST("api/app/app_user_path_nodes/create")
    Call<AppUserPathNodesResponse> createAppUserPathNode(@Body AppUserPathNodeRequest appUserPathNodeRequest);

    @Headers("Authentication: USER")
    @POST("api/app/app_user_path_nodes/update/{id}")
    Call<AppUserPathNodesResponse> updateAppUserPathNode(@Path("id") int id, @Body AppUserPathNodeRequest appUserPathNodeRequest);

    /**
     * This method and fetchProgressByTrack target the same path. This one omits result_mode and
     * reads the body as UserProgressNodesResponse. The other always sends an int result_mode and
     * reads UserProgressResponse, so the mode passed must produce the shape that method decodes.
     */
    @GET("api/app/app_course_app_users/progress_nodes")
    @Headers("Authentication: USER")
    Call<UserProgressNodesResponse> fetchProgressNodes(@Query("query") String query);

    @GET("api/app/app_course_app_users/progress_nodes")
    @Headers("Authentication: USER")
    Call<UserProgressResponse> fetchProgressByTrack(@Query("query") String query, @Query("result_mode") int result_mode);

    /**
     * Follows the same pairing as the progress-node calls. Without result_mode the body maps to
     * UserExamProgressNodesResponse; with it, the body is read as UserProgressResponse.
     */
    @GET("api/app/app_course_app_users/exam_progress_nodes")
    @Headers("Authentication: USER")
    Call<UserExamProgressNodesResponse> fetchExamProgressNodes(@Query("query") String query);

    @GET("api/app/app_course_app_users/exam_progress_nodes")
    @Headers("Authentication: USER")
    Call<UserProgressResponse> fetchExamProgressByExam(@Query("query") String query, @Query("result_mode") int result_mode);

    /**
     * Ordinary nodes post SendNodeResultRequest and exam nodes post SendNodeExamResult. Both
     * return SendNodeResultsResponse.
     */
    @Headers("Authentication: USER")
    @POST("api/app/app_course_app_users/progress_nodes/create")
    Call<SendNodeResultsResponse> sendNodeResults(@Body SendNodeResultRequest sendNodeResultRequest);

    @Headers("Authentication: USER")
    @POST("api/app/app_course_app_users/exam_progress_nodes/create")
    Call<SendNodeResultsResponse> sendExamNodeResult(@Body SendNodeExamResult sendNodeResultRequest);

    /**
     * Retrofit binds arguments by their annotations, not by position. Here the body comes first,
     * while updateExamNodeResult puts it last, so callers must follow each signature's own order,
     * where the course id precedes the node id.
     */
    @Headers("Authentication: USER")
    @POST("api/app/app_course_app_users/progress_nodes/update/{appCourseId}/{nodeId}")
    Call<SendNodeResultsResponse> updateNodeResult(@Body SendNodeResultRequest sendNodeResultRequest, @Path("appCourseId") int appCourseId, @Path("nodeId") int nodeId);

    @Headers("Authentication: USER")
    @POST("api/app/app_course_app_users/exam_progress_nodes/update/{appCourseId}/{examVariationNodeId}")
    Call<SendNodeResultsResponse> updateExamNodeResult(@Path("appCourseId") int appCourseId, @Path("examVariationNodeId") int examVariationNodeId, @Body SendNodeExamResult sendNodeResultRequest);

    /**
     * The track id is a primitive long, unlike the int ids elsewhere. This reset is declared USER,
     * while the two single-record deletes below are declared APP.
     */
    @DELETE("api/app/app_course_app_users/track_progress_nodes/reset/{appCourseId}/{trackId}")
    @Headers("Authentication: USER")
    Call<ApiResponse> deleteTrackProgress(@Path("appCourseId") int appCourseId, @Path("trackId") long trackId);

    @DELETE("api/app/app_course_app_users/progress_nodes/delete/{id}")
    @Headers("Authentication: APP")
    Call<ApiResponse> deleteNodeProgress(@Path("id") int id);

    @DELETE("api/app/app_course_app_users/exam_progress_nodes/delete/{id}")
    @Headers("Authentication: APP")
    Call<ApiResponse> deleteExamNodeProgress(@Path("id") int id);

    /**
     * Uses the same path as fetchAppCourses, but this variant sends only result_mode and reads the
     * body as AppCoursesTagsResponse.
     */
    @GET("api/app/app_courses")
    @Headers("Authentication: APP")
    Call<AppCoursesTagsResponse> fetchAppCoursesByTags(@Query("result_mode") int result_mode);

    /**
     * The response type is a bare List<Country>, so the body is read as a top-level JSON array
     * rather than a wrapper object. Like the token request, it carries the NULL header value.
     */
    @GET("api/countries")
    @Headers("Authentication: NULL")
    Call<List<Country>> fetchCountries();

    @GET("api/app/app_courses/{id}/exams")
    @Headers("Authentication: APP")
    Call<AppCourseExamsResponse> fetchAppCourseExams(@Path("id") int id);

    @GET("api/app/app_courses/nodes")
    @Headers("Authentication: APP")
    Call<CourseNodesResponse> fetchCourseTrackNodes(@Query("query") String query);

    /**
     * The placeholder is exam_id while the Java parameter is named id; only the annotation name
     * has to match the placeholder.
     */
    @GET("api/app/app_courses/exam_nodes/{exam_id}")
    @Headers("Authentication: APP")
    Call<AppCourseExamNodesResponse> fetchAppCourseExamNodes(@Path("exam_id") int id);

    @GET("api/app/app_courses/reviews")
    @Headers("Authentication: APP")
    Call<ReviewsResponse> fetchAppReviews(@Query("query") String query);

    /**
     * updateAppUser and resetCodePassword both reuse RegisterRequest as their body type.
     */
    @Headers("Authentication: APP")
    @POST("api/app/app_users/update/{id}")
    Call<AppUserResponse> updateAppUser(@Path("id") int id, @Body RegisterRequest appUserRequest);

    @Headers("Authentication: APP")
    @POST("api/app/app_users/create-reset-code")
    Call<CheckUserResponse> resetCodePassword(@Body RegisterRequest email);

    /**
     * Retrofit percent-encodes string path values by default, so a code or username containing "/"
     * or a space stays inside its single segment. A null string makes Retrofit throw
     * IllegalArgumentException instead of sending the request.
     */
    @GET("api/app/app_users/check-reset-code/{code}")
    @Headers("Authentication: APP")
    Call<CheckUserResponse> checkPasswordResetCode(@Path("code") String code);

    @GET("api/app/app_users/check-username/{username}")
    @Headers("Authentication: APP")
    Call<CheckUserResponse> checkUsernameTaken(@Path("username") String username);

    /**
     * Both password resets post the same ResetPasswordCodeRequest. The code-based reset is
     * APP-scoped and the current-password reset is USER-scoped.
     */
    @Headers("Authentication: APP")
    @POST("api/app/app_users/reset-using-code")
    Call<CheckUserResponse> resetPasswordUsingCode(@Body ResetPasswordCodeRequest resetPasswordCodeRequest);

    @Headers("Authentication: USER")
    @POST("api/app/app_users/reset-using-current")
    Call<CheckUserResponse> changeCurrentPassword(@Body ResetPasswordCodeRequest resetPasswordCodeRequest);

    @GET("api/app/app_subscription_plans/plan_discounts")
    @Headers("Authentication: APP")
    Call<SubscriptionPlansDiscountsResponse> fetchAppSubscriptionPlanDiscounts(@Query("query") String query);

    @GET("api/app/app_subscription_plan_course_path")
    @Headers("Authentication: USER")
    Call<AppPlanPathResponse> fetchAppSubscriptionPlanPath(@Query("query") String query);

    /**
     * limit is a primitive int, so it is always sent, even when it is 0.
     */
    @GET("api/app/app_course_app_users/{appCourseId}/scores")
    @Headers("Authentication: APP")
    Call<AppUsersScoreResponse> fetchUsersCumulativeScore(@Path("appCourseId") int appCourseId, @Query("limit") int limit);

    @GET("/api/app/app_user")
    @Headers("Authentication: USER")
    Call<AppUserResponse> fetchAppUser();

    @GET("api/app/app_user_subscriptions/active_coupons")
    @Headers("Authentication: USER")
    Call<AppUserActiveCouponsResponse> fetchUserActiveCoupons(@Query("query") String query);

    @GET("api/app/app_subscription_plans/coupons")
    @Headers("Authentication: APP")
    Call<AppCouponsResponse> fetchAppCoupons(@Query("query") String query);

    /**
     * Both the coupon code and the plan id go into the path, with the code percent-encoded as a
     * single segment. The result comes back untyped as ApiResponse.
     */
    @GET("api/app/app_subscription_plans/coupons/validate/{code}/{plan_id}")
    @Headers("Authentication: APP")
    Call<ApiResponse> checkCouponValidity(@Path("code") String code, @Path("plan_id") int plan_id);

    @Headers("Authentication: USER")
    @POST("api/app/app_courses/reviews/create")
    Call<ReviewsResponse> postReview(@Body Review review);

    @Headers("Authentication: USER")
    @POST("api/app/app_user_subscriptions/active_coupons/create")
    Call<UserActiveCouponsResponse> addUserCoupons(@Body UserCouponsRequest request);

    @GET("api/app/app_subscription_plans")
    @Headers("Authentication: APP")
    Call<SubscriptionPlansResponse> getSubscriptionPlans(@Query("query") String query);

    @POST("api/app/app_user_subscriptions/create")
    @Headers("Authentication: USER")
    Call<UserSubscriptionResponse> addUserSubscription(@Body UserSubscriptionRequest request);

    @Headers("Authentication: NULL")
    @POST
    Call<PayTabsResponse> createUserPaymentByToken(@Url String url, @Body JsonObject jsonObject);

    @GET("api/app/app_user_subscriptions")
    @Headers("Authentication: USER")
    Call<UserSubscriptionResponse> getUserSubscriptions(@Query("query") String query);

    /**
     * The achievements list is APP-scoped. Reading and creating a user's achievements, just below,
     * are USER-scoped and share ReachAchievementResponse.
     */
    @GET("api/app/app_achievements")
    @Headers("Authentication: APP")
    Call<AchievementsResponse> fetchAchievements();
    @GET("api/app/app_achievements/user_achievements")
    @Headers("Authentication: USER")
    Call<ReachAchievementResponse> fetchUserAchievement();
    @POST("api/app/app_achievements/user_achievements/create")
    @Headers("Authentication: USER")
    Call<ReachAchievementResponse> createUserAchievement(@Body ReachAchievementRequest request);

    @GET("api/app/app_user_subscriptions/periods")
    @Headers("Authentication: USER")
    Call<UserSubPeriodResponse> getUserSubscriptionsPeriods();

    /**
     * The locale is a percent-encoded path segment and comes after the body in the parameter list.
     */
    @Headers("Authentication: APP")
    @POST("api/app/app_course_app_users/recognize-audio/{locale}")
    Call<AudioResponse> audioRecognition(@Body FileRequest request, @Path("locale") String locale);

    /**
     * Creating a subscription period is declared APP, whereas creating a subscription by client
     * code just below is declared USER.
     */
    @Headers("Authentication: APP")
    @POST("api/app/app_user_subscriptions/periods/create")
    Call<ApiResponse> addUserSubscriptionPeriod(@Body UserSubscriptionPeriodRequest request);

    @Headers("Authentication: USER")
    @POST("api/app/app_user_subscriptions/create-using-client-code")
    Call<UserClientResponse> addUserSubByClientCode(@Body UserClientCodeRequest request);



    @GET("api/app/app_client_codes")
    @Headers("Authentication: APP")
    Call<ApiResponse> fetchAppClientCodes();

    @GET("api/app/course/{courseCode}/materials")
    @Headers("Authentication: APP")
    Call<AppCourseMaterialsResponse> fetchAppCourseMaterials(@Path("courseCode") String id);

    @GET("api/app/course/material/extra/{id}")
    @Headers("Authentication: APP")
    Call<ApiResponse> fetchAppCourseMaterial(@Path("id") int id);

    @Headers("Authentication: APP")
    @POST("api/app/app_courses/increment-views/{id}")
    Call<AppCourseIncrementResponse> incrementCourseView(@Path("id") int id);

    @GET("api/app/app_badges")
    @Headers("Authentication: APP")
    Call<BadgeResponse> fetchCourseBadges(@Query("query") String query);

    /**
     * trackId is a boxed Long, so unlike the primitive ids, null can be passed; Retrofit then
     * throws IllegalArgumentException instead of sending the request. The body maps directly to a
     * Track, with no wrapper type.
     */
    @GET("api/app/app_courses/tracks/{track_id}")
    @Headers("Authentication: APP")
    Call<Track> getTrack(@Path("track_id") Long trackId);

    /**
     * Returns the tracks of the course given by its int id, wrapped in a CourseResponse.
     */
    @GET(("api/app/app_courses/{app_course_id}/tracks"))
    @Headers("Authentication: APP")
    Call<CourseResponse> getTracks(@Path("app_course_id") int appCourseId);
}
