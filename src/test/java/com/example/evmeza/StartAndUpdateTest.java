/*
 * Robolectric tests of MainActivity's start routing and VersionActivity's update download.
 * MainActivity checks the backend version, then opens the update screen, the login screen, or home
 * when a login is stored, and finishes itself. tearDown puts back the version from the backend's
 * data, apiUp and downloadBreaksOff, so settings changed by one test do not carry over.
 * startedFrom waits for the first activity an activity starts and consumes it.
 */
package com.example.evmeza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class StartAndUpdateTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        // Restores the version from the backend's stored data after a test that set a newer one.
        backend.version = backend.data.get("version").getAsString();
        backend.apiUp = true;
        backend.downloadBreaksOff = false;
    }

    private Intent startedFrom(Activity activity) throws InterruptedException {
        // Peeking does not consume the intent, so the following get still returns it.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void withNoStoredLoginTheStartScreenOpensLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(NameActivity.class.getName(), startedFrom(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void withAStoredLoginTheStartScreenOpensHome() throws Exception {
        // These three stored values are enough for home to open; the word is not a real hash.
        RuntimeEnvironment.getApplication().getSharedPreferences("polist_setting", 0).edit()
                .putString("polist_setting_Name", "ann").putString("polist_setting_Word", "hash")
                .putString("polist_setting_plane", "0").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), startedFrom(main).getComponent().getClassName());
    }

    @Test
    public void startGoesOnWhenTheVersionCheckFails() throws Exception {
        // A failed version check does not block the start; routing goes on to login.
        backend.apiUp = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(NameActivity.class.getName(), startedFrom(main).getComponent().getClassName());
    }

    @Test
    public void aNewerVersionOpensTheUpdateScreenWhichDownloadsAndInstalls() throws Exception {
        // The backend then reports a version that the app treats as newer than its own.
        backend.version = "1.60";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(VersionActivity.class.getName(), startedFrom(main).getComponent().getClassName());
        assertTrue(main.isFinishing());

        VersionActivity version = Robolectric.buildActivity(VersionActivity.class).setup().get();
        version.findViewById(R.id.update_button).performClick();
        Intent install = startedFrom(version);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer gets a content URI for evmeza.apk in the files directory, with the APK
        // MIME type.
        assertEquals("content://com.example.evmeza.provider/files/evmeza.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(version.getFilesDir(), "evmeza.apk");
        // The downloaded file must match the bytes the backend serves, byte for byte.
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/evmeza.apk")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aDownloadThatBreaksOffOpensNoInstaller() throws Exception {
        backend.downloadBreaksOff = true;
        VersionActivity version = Robolectric.buildActivity(VersionActivity.class).setup().get();
        version.findViewById(R.id.update_button).performClick();
        // When the download breaks off, the latest dialog closes and no installer is started.
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(version).getNextStartedActivity());
    }
}
