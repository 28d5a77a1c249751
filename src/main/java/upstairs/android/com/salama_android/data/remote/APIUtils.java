/*
 * Creates the APIService proxy from the Retrofit client that RetrofitClient returns for the fixed
 * base URL.
 */
package upstairs.android.com.salama_android.data.remote;

import android.content.Context;

public class APIUtils {
    public static final String Base_URL = "https://platform.example/";

    private APIUtils() {
    }

    public static APIService getAPIService(Context context){
        return RetrofitClient.getClient(context, Base_URL).create(APIService.class);
    }
}
