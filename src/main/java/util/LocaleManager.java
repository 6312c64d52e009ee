/*
 * Turns the "language" value in the default shared preferences into a Locale and applies it to
 * resources. wrapContext builds a new context from a copied configuration, while updateResources
 * changes a context's resources in place. The single instance holds systemLocale, which "system"
 * and any unknown value fall back to; when systemLocale was never set, the JVM default locale is
 * used.
 */
package util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * The app's language: the one chosen in settings ("language"), else the system's.
 */
public class LocaleManager {
    private static final LocaleManager INSTANCE = new LocaleManager();

    public Locale systemLocale;

    /**
     * The context is ignored; every caller gets the same instance and therefore shares one
     * systemLocale.
     */
    public static LocaleManager getInstance(Context context) {
        return INSTANCE;
    }

    /** The language chosen in settings, else the system locale. */
    public static Locale getAppLocale(Context context) {
        // A missing key reads as "system", which falls into the default branch like any unlisted
        // value.
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString("language", "system");
        switch (language) {
            case "en":
                return Locale.ENGLISH;
            case "zh":
                return Locale.CHINESE;
            case "zh_TW":
                return Locale.TRADITIONAL_CHINESE;
            default:
                Locale system = INSTANCE.systemLocale;
                return system != null ? system : Locale.getDefault();
        }
    }

    /** A context whose resources use the app's language. */
    public static Context wrapContext(Context context) {
        // The copy constructor keeps the context's own configuration unchanged; only the new
        // context uses the app locale.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getAppLocale(context));
        return context.createConfigurationContext(configuration);
    }

    /** Sets the app's language on the resources of this context. */
    public static void updateResources(Context context) {
        Resources resources = context.getResources();
        // Unlike wrapContext, this edits the resources' own configuration object and pushes it
        // back, so the change applies to this context in place.
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(getAppLocale(context));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
