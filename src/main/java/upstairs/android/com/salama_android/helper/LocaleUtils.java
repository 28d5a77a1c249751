package upstairs.android.com.salama_android.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The language the user chose ("ar" or "en"), kept in the "preferences" file under
 * language_id. Until one is chosen it is "ar" on an Arabic device and "en" otherwise.
 */
public class LocaleUtils {
    private static final String KEY = "language_id";

    public static String getSelectedLanguageId() {
        String fallback = "ar".equals(Locale.getDefault().getLanguage()) ? "ar" : "en";
        return PrefManager.preferences == null ? fallback : PrefManager.preferences.getString(KEY, fallback);
    }

    public static void setSelectedLanguageId(String languageId) {
        if (PrefManager.preferences != null) {
            PrefManager.preferences.edit().putString(KEY, languageId).apply();
        }
    }

    /**
     * Makes languageId_country the default locale and applies it to the resources of the context
     * and of its application, so both load strings and layout direction in that language.
     */
    public static void initialize(Context context, String languageId, String country) {
        Locale locale = new Locale(languageId, country);
        Locale.setDefault(locale);
        for (Context target : new Context[]{context, context.getApplicationContext()}) {
            if (target == null) continue;
            Resources resources = target.getResources();
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
