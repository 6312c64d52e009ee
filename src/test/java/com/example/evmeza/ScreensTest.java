/*
 * Smoke test: checks that the launcher intent points at MainActivity, then builds each screen in
 * turn and checks that its content view received at least one child. The main looper is idled
 * after each build, so work posted during setup runs before the check.
 */
package com.example.evmeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void launcherEntryStartsMainActivityAndEachScreenOpens() throws Exception {
        Backend.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Class<?>[] screens = {MainActivity.class, NameActivity.class, HomeActivity.class, ListServerActivity.class,
                ListMessageActivity.class, AppListActivity.class, SettingActivity.class, VersionActivity.class};
        for (Class<?> screen : screens) {
            // Only MainActivity is built from the launcher intent; the other screens get an empty
            // one.
            Intent intent = screen == MainActivity.class ? launch : new Intent();
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The message names the screen whose content stayed empty.
            assertTrue(screen.getSimpleName(), content.getChildCount() > 0);
        }
    }
}
