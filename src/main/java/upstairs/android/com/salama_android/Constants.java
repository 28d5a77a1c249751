package upstairs.android.com.salama_android;

/**
 * App-wide constants.
 */
public class Constants {
    // The OAuth client id this app authenticates with (AppRepository.authenticateApp).
    public static final int APP_CLIENT_ID = 1;
}
