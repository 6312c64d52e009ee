/*
 * Robolectric tests of SettingActivity's preference fragment against the Backend. Preferences are
 * clicked by calling onPreferenceTreeClick with the key, and results that arrive in the background
 * are read from toasts. toastAfter clears ShadowToast first, so an earlier toast cannot end the
 * wait. Unbind goes through a confirmation AlertDialog whose positive button the tests press, and
 * success finishes settings and restarts at MainActivity with the stored login cleared.
 */
package com.example.evmeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import backend.Backend;
import storage.AppPreferences;
import util.LocaleManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Backend backend;
    private SettingActivity settings;
    private PreferenceFragment fragment;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The activity places the preference fragment in the root content view.
        fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @After
    public void tearDown() {
        backend.apiUp = true;
    }

    private void click(String key) {
        Preference preference = fragment.findPreference(key);
        // Calling the fragment directly takes the same path a tap on that preference reaches.
        fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(), preference);
    }

    private String toastAfter(String key) throws InterruptedException {
        // Without this reset, a toast from an earlier action could satisfy the wait below.
        ShadowToast.reset();
        click(key);
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Registers name on this device through the login screen, as a person does. */
    private void register(String name) throws InterruptedException {
        NameActivity screen = Robolectric.buildActivity(NameActivity.class).setup().get();
        Wait.until(() -> screen.captchaImage.getDrawable() != null);
        screen.nameInput.setText(name);
        screen.wordInput.setText("secret");
        screen.planeInput.setText(backend.captchaFor(screen.deviceHash));
        screen.findViewById(R.id.register_button).performClick();
        Wait.until(screen::isFinishing);
    }

    private void confirmUnbind() {
        click("unbind");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The positive button confirms the unbind; no request is sent without it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theChosenLanguageIsTheAppLanguage() {
        assertTrue(fragment.findPreference("language") instanceof com.example.evmeza.preference.MyListPreference);
        ((android.preference.ListPreference) fragment.findPreference("language")).setValue("zh_TW");
        assertEquals(Locale.TRADITIONAL_CHINESE, LocaleManager.getAppLocale(settings));
        ((android.preference.ListPreference) fragment.findPreference("language")).setValue("en");
        assertEquals(Locale.ENGLISH, LocaleManager.getAppLocale(settings));
        ((android.preference.ListPreference) fragment.findPreference("language")).setValue("system");
        // "system" returns systemLocale only when it is set, otherwise the JVM default, so this
        // passes only if opening settings set systemLocale.
        assertEquals(LocaleManager.getInstance(settings).systemLocale, LocaleManager.getAppLocale(settings));
    }

    @Test
    public void theAppListOpensFromSettings() {
        click("bypass_apps");
        assertEquals(AppListActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updatingTheServerListCachesItAndSaysSo() throws Exception {
        assertEquals("server list updated", toastAfter("update_servers"));
        // The update stores all three servers in the cache.
        assertEquals(3, new AppPreferences(settings, 1).loadServers().servers.size());
        backend.apiUp = false;
        // The same preference, with the backend down, reports a network error instead.
        assertEquals("network error", toastAfter("update_servers"));
    }

    @Test
    public void unbindFreesTheDeviceClearsTheLoginAndStartsOver() throws Exception {
        String name = "unbind-" + System.nanoTime();
        register(name);
        assertEquals(name, AppPreferences.of(settings).preferences.getString("polist_setting_Name", null));
        confirmUnbind();
        Wait.until(settings::isFinishing);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful unbind empties the whole stored login file.
        assertTrue(AppPreferences.of(settings).preferences.getAll().isEmpty());

        // the device is free now, so a second unbind of that account is refused
        AppPreferences.of(settings).preferences.edit().putString("polist_setting_Name", name).commit();
        // The first activity is finishing, so a new one and its fragment are needed.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ShadowToast.reset();
        confirmUnbind();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("this device is not bound to your account", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unbindOfAnUnknownAccountFailsAndANetworkErrorIsShown() throws Exception {
        // A name the backend never registered makes the unbind fail.
        AppPreferences.of(settings).preferences.edit().putString("polist_setting_Name", "nobody-" + System.nanoTime()).commit();
        ShadowToast.reset();
        confirmUnbind();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("unbind failed", ShadowToast.getTextOfLatestToast());
        backend.apiUp = false;
        ShadowToast.reset();
        confirmUnbind();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("network error", ShadowToast.getTextOfLatestToast());
        // Neither failure closes settings.
        assertEquals(false, settings.isFinishing());
    }
}
