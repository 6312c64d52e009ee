/*
 * Opens one of two private preference files by kind, and of(context) gives kind 0. loadServers
 * reads the key "CacheServerInfoListSP" from whichever file this instance opened, and parses it as
 * JSON.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's two preference files: kind 0 is "polist_setting" (the login and the apps that bypass
 * the VPN), kind 1 is "CacheServerInfoListSP" (the cached server list).
 */
public class AppPreferences {
    public final SharedPreferences preferences;

    public AppPreferences(Context context, int kind) {
        // Any kind but 1, including unknown values, opens "polist_setting".
        String name = kind == 1 ? "CacheServerInfoListSP" : "polist_setting";
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static AppPreferences of(Context context) {
        return new AppPreferences(context, 0);
    }

    /** The cached server list, or null when none was stored. */
    public ServerCache loadServers() {
        String json = preferences.getString("CacheServerInfoListSP", null);
        // Gson maps the JSON onto ServerCache and its CachedServer items by field name.
        return json == null ? null : new Gson().fromJson(json, ServerCache.class);
    }
}
