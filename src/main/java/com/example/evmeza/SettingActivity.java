/*
 * Settings screen built from a PreferenceFragment over the settings XML. Three keys are handled
 * here. "bypass_apps" opens AppListActivity. "update_servers" fetches the server list, passing the
 * activity's own client, handler and Gson to ResponseCallback. "unbind" asks for confirmation
 * before UnbindingDevice sends the request. Other keys fall back to default handling, and a
 * language change recreates the activity.
 */
package com.example.evmeza;

import app.ui.BaseActivity;
import app.ui.ResponseCallback;
import app.ui.UnbindingDevice;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Settings: the language, the apps that bypass the VPN, updating the cached server list and
 * unbinding this device from the account.
 */
public class SettingActivity extends BaseActivity {

    /**
     * Created during field initialisation on the main thread, so it posts to the main looper. It
     * is handed to ResponseCallback with the server-list request.
     */
    public final Handler handler = new Handler();
    public final Gson mapper = new Gson();
    public final OkHttpClient httpClient = new OkHttpClient();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start: after recreate the fragment manager restores the fragment
        // itself, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings);
            // a new language applies to the screens opened after it; this one shows it at once
            findPreference("language").setOnPreferenceChangeListener((preference, value) -> {
                getActivity().recreate();
                // Returning true lets the new language value be saved.
                return true;
            });
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
            SettingActivity activity = (SettingActivity) getActivity();
            switch (preference.getKey()) {
                case "bypass_apps":
                    activity.startActivity(new Intent(activity, AppListActivity.class));
                    // true marks the click as handled, so default handling is skipped.
                    return true;
                case "update_servers":
                    Request request = new Request.Builder().url("https://www.vpnserver.example/api/listserver").build();
                    // enqueue returns at once; the reply arrives on an OkHttp thread and goes to
                    // ResponseCallback.
                    activity.httpClient.newCall(request).enqueue(new ResponseCallback(activity, activity.handler, activity.mapper));
                    return true;
                case "unbind":
                    new AlertDialog.Builder(activity)
                            .setMessage(R.string.unbind_confirm)
                            .setPositiveButton(android.R.string.ok, new UnbindingDevice(activity))
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                    return true;
                default:
                    return super.onPreferenceTreeClick(screen, preference);
            }
        }
    }
}
