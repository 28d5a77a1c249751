package upstairs.android.com.salama_android.helper;

import java.util.Date;

/**
 * The one place the app asks for "now". No server date is stored by the app, so the device clock
 * is the source.
 */
public class SecureDateHelper {
    private static SecureDateHelper instance;

    public static SecureDateHelper getInstance() {
        if (instance == null) {
            instance = new SecureDateHelper();
        }
        return instance;
    }

    public Date getDate() {
        return new Date();
    }
}
