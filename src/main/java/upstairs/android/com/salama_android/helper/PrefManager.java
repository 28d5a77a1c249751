package upstairs.android.com.salama_android.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import upstairs.android.com.salama_android.data.models.App;
import upstairs.android.com.salama_android.data.models.ConfigurationAppData;
import upstairs.android.com.salama_android.data.models.User;

/**
 * Reads and writes the "preferences" file that the rest of the app reads directly. Models are
 * stored as Gson JSON under the keys the readers use: app_app (App), app_user (User), and the user
 * token under user_key. The file is also kept in a static field for LocaleUtils, which has no
 * Context; MyApp constructs a PrefManager at start.
 */
public class PrefManager {
    static final String PREFERENCES = "preferences";
    static SharedPreferences preferences;

    public PrefManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void saveAppData(App app) {
        preferences.edit().putString("app_app", new Gson().toJson(app)).apply();
    }

    public void saveAppUser(User user) {
        preferences.edit().putString("app_user", new Gson().toJson(user)).apply();
    }

    public void saveUserToken(String token) {
        preferences.edit().putString("user_key", token).apply();
    }

    /**
     * Ends the user session: the user token and the stored user go. The app token, the language
     * and the other settings stay.
     */
    public void logout() {
        preferences.edit().remove("user_key").remove("app_user").apply();
    }

    /**
     * The value of the entry labelled key in the stored App's configuration, a JSON list of
     * {label, value, type}. Returns "" when no App is stored, the configuration does not parse,
     * or no entry has that label.
     */
    public String getConfigurationValue(String key) {
        try {
            App app = new Gson().fromJson(preferences.getString("app_app", ""), App.class);
            if (app == null || app.getConfiguration() == null) return "";
            ConfigurationAppData[] entries = new Gson().fromJson(app.getConfiguration(), ConfigurationAppData[].class);
            if (entries != null) {
                for (ConfigurationAppData entry : entries) {
                    if (entry != null && key.equals(entry.getLabel()) && entry.getValue() != null) {
                        return entry.getValue();
                    }
                }
            }
        } catch (JsonParseException e) {
            // A configuration in another shape counts as no value.
        }
        return "";
    }
}
