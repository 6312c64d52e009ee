/*
 * Drives the VPN app end to end under Robolectric. The test grants the permission HomeActivity
 * asks for and builds the MyVpnService that the app asked to start. It then sends packets through
 * the shadow tun device to a local Backend, which sends them back. Service, activity and device
 * state are static, so tearDown must stop the service and drop the device before the next test
 * runs. Work done off the main thread is awaited with Wait.until rather than asserted at once.
 */
package com.example.evmeza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.widget.CheckBox;
import android.widget.ListView;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.shadow.api.Shadow;

import backend.Backend;
import backend.ShadowVpnBuilder;
import storage.AppPreferences;

/**
 * ShadowVpnBuilder stands in for VpnService.Builder and exposes the device end of the tunnel and
 * the disallowed application list that the tests read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class VpnTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // With started true, a Restarter broadcast starts no service; the restarter and app-list
        // tests clear it when they want one.
        HomeActivity.started.set(true);
        // The stored server that Restarter passes on as the server_address and server_port extras.
        app.getSharedPreferences("init_server", 0).edit().putString("server_domain", "us.vpnserver.example")
                .putString("server_port", "8443").commit();
    }

    @After
    public void tearDown() throws Exception {
        // Restores a usable tunnel address after the bad-address test replaced it.
        backend.tunnelAddress = "10.8.0.2";
        // Service state is static and would carry into the next test if it were not shut down
        // here.
        MyVpnService.shutdownAll();
        // Clearing the static device keeps the bad-address test's null check from seeing a device
        // left by an earlier test.
        if (ShadowVpnBuilder.device != null) {
            ShadowVpnBuilder.device.close();
            ShadowVpnBuilder.device = null;
        }
    }

    /**
     * Registers a package plus a launcher activity that answers MAIN/LAUNCHER, so the package
     * shows up as a launchable app; the app-list test shows that system packages are left out.
     */
    private static void install(String packageName, boolean system) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = packageName;
        info.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = packageName;
        pkg.applicationInfo = info;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        launcher.activityInfo.applicationInfo = info;
        launcher.nonLocalizedLabel = packageName;
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(main, launcher);
    }

    /**
     * Stores the bypass set under app_list_key; the tests then find these packages among the
     * disallowed applications.
     */
    private void storeBypass(String... packages) {
        AppPreferences.of(app).preferences.edit().putStringSet("app_list_key", new HashSet<>(Arrays.asList(packages))).commit();
    }

    /** Builds and starts the service the app asked for, as the system would. */
    private MyVpnService startAskedService() {
        // This also consumes the queued intent, and the assert fails if the app asked for no
        // service; startCommand(0, 1) passes no flags and start id 1.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(asked);
        return Robolectric.buildService(MyVpnService.class, asked).create().startCommand(0, 1).get();
    }

    /**
     * Turns HomeActivity's switch on and answers the permission request with RESULT_OK, as a user
     * accepting the VPN dialog would.
     */
    private HomeActivity switchOn() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeActivity.vpnSwitch.setChecked(true);
        // The connect panel refuses clicks while the VPN is on and becomes clickable again once it
        // is off.
        assertFalse(HomeActivity.connectPanel.isClickable());
        // the VPN permission asked through VpnService.prepare is granted
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        // Skips other activities started for result; only request code 0 is answered.
        while (asked.requestCode != 0) {
            asked = shadowOf(home).getNextStartedActivityForResult();
        }
        // A null prepare result means the permission is held, which the service checks again when
        // it starts.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, null);
        return home;
    }

    /**
     * Writes a packet into the tun device and reads until as many bytes come back, looping because
     * one read may return fewer; there is no timeout. The 40-byte test packet needs a 40-byte
     * buffer.
     */
    private static byte[] echo(byte[] packet) throws Exception {
        ShadowVpnBuilder.device.write(ByteBuffer.wrap(packet));
        ByteBuffer back = ByteBuffer.allocate(packet.length);
        while (back.hasRemaining()) {
            ShadowVpnBuilder.device.read(back);
        }
        return back.array();
    }

    /**
     * Disallowed applications recorded by the shadow of MyVpnService's static builder.
     */
    private static List<String> bypassed() {
        return ((ShadowVpnBuilder) Shadow.extract(MyVpnService.vpnBuilder)).disallowed;
    }

    @Test
    public void switchOnTunnelsPacketsAndSwitchOffStops() throws Exception {
        install("com.example.other", false);
        storeBypass("com.example.other");
        switchOn();
        startAskedService();
        Wait.until(() -> MyVpnService.vpnInterface != null && ShadowVpnBuilder.device != null);
        Wait.until(() -> "connected".equals(HomeActivity.statusText.getText().toString()));
        // The app's own package is bypassed as well as the stored one.
        assertTrue(bypassed().containsAll(Arrays.asList(app.getPackageName(), "com.example.other")));

        byte[] packet = "a packet of forty bytes for the tunnel..".getBytes();
        assertArrayEquals(packet, echo(packet));
        // The counter shows the packet went through the backend, not straight back from the
        // device.
        assertTrue(backend.echoedPackets.get() > 0);
        Wait.until(() -> MyVpnService.receivedBytes.get() >= packet.length);
        // Matches a non-zero whole count such as 40.0 B/S; the regex rules out 0.0 B/S.
        Wait.until(() -> HomeActivity.trafficText.getText().toString().matches("[1-9][0-9]*\\.0 B/S"));

        HomeActivity.vpnSwitch.setChecked(false);
        Wait.until(() -> "Not connect".equals(HomeActivity.statusText.getText().toString()));
        assertNull(MyVpnService.vpnInterface);
        assertFalse(MyVpnService.running.get());
        assertTrue(HomeActivity.connectPanel.isClickable());
        Wait.until(() -> "0.0 B/S".equals(HomeActivity.trafficText.getText().toString()));
    }

    @Test
    public void aServerDropShowsConnectingUnlessAStopWasAsked() throws Exception {
        switchOn();
        startAskedService();
        Wait.until(() -> "connected".equals(HomeActivity.statusText.getText().toString()));
        // A server drop with no stop asked puts the status back to connecting.. rather than Not
        // connect.
        backend.dropVpnClients();
        Wait.until(() -> "connecting..".equals(HomeActivity.statusText.getText().toString()));
    }

    @Test
    public void restarterStartsTheStoredServerUnlessAStopWasAsked() {
        Intent restart = new Intent("restartservice").setClass(app, Restarter.class);
        app.sendBroadcast(restart);
        // Broadcasts are delivered on the main looper, so it must be idled before checking.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // started is still true from setUp, so Restarter starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        HomeActivity.started.set(false);
        app.sendBroadcast(restart);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyVpnService.class.getName(), asked.getComponent().getClassName());
        assertEquals("us.vpnserver.example", asked.getStringExtra("server_address"));
        assertEquals("8443", asked.getStringExtra("server_port"));
    }

    @Test
    public void theAppListKeepsTheCheckedAppsAndRestartsARunningVpn() throws Exception {
        install("com.example.other", false);
        install("com.example.third", false);
        // Three packages are installed, but only the two non-system ones get rows.
        install("com.android.system", true);
        storeBypass("com.example.third");
        Robolectric.buildActivity(HomeActivity.class).setup();
        AppListActivity screen = Robolectric.buildActivity(AppListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.applist_list);
        assertEquals(2, list.getAdapter().getCount());
        Set<String> listed = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            CheckBox check = list.getAdapter().getView(i, null, list).findViewById(R.id.select_check);
            String name = ((android.widget.TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.package_name)).getText().toString();
            listed.add(name);
            // A box is checked exactly when its package is stored; toggling each box leaves other
            // checked and third unchecked.
            assertEquals(name.equals("com.example.third"), check.isChecked());
            check.setChecked(!check.isChecked());
        }
        assertEquals(new HashSet<>(Arrays.asList("com.example.other", "com.example.third")), listed);

        // a running VPN is shut down and started again through Restarter
        HomeActivity.started.set(false);
        // ActivityManager now lists MyVpnService as running, so saving treats the VPN as on.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MyVpnService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        screen.findViewById(R.id.btn_save_setting).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Collections.singleton("com.example.other"), AppPreferences.of(app).preferences.getStringSet("app_list_key", null));
        // Idling runs the queued restart; started was cleared above, so Restarter does not skip
        // it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(MyVpnService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    /**
     * No service is listed as running and started is still true, so leaving by the back button
     * starts nothing.
     */
    @Test
    public void withNoRunningVpnSavingStartsNothing() {
        AppListActivity screen = Robolectric.buildActivity(AppListActivity.class).setup().get();
        screen.findViewById(R.id.button_back).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aTunnelAddressThatIsNotAnAddressBuildsNoTunnel() throws Exception {
        backend.tunnelAddress = "not an address";
        switchOn();
        startAskedService();
        Wait.until(() -> "connected".equals(HomeActivity.statusText.getText().toString()));
        // Gives the off-thread build time to run, so the nulls below show that it failed rather
        // than that it had not run yet.
        Thread.sleep(300);
        assertNull(MyVpnService.vpnInterface);
        assertNull(ShadowVpnBuilder.device);
    }

    @Test
    public void aRevokedVpnPermissionIsNotShownAsConnected() throws Exception {
        switchOn();
        // another VPN app took the permission before the tunnel was built
        ShadowVpnService.setPrepareResult(new Intent());
        startAskedService();
        Wait.until(() -> "connecting..".equals(HomeActivity.statusText.getText().toString()));
        assertNull(MyVpnService.vpnInterface);
        assertFalse(MyVpnService.running.get());
    }

    @Test
    public void anAppThatIsNotInstalledStillLetsTheTunnelUpAndTheOthersBypassIt() throws Exception {
        install("com.example.other", false);
        storeBypass("com.example.deleted", "com.example.other");
        switchOn();
        startAskedService();
        Wait.until(() -> MyVpnService.vpnInterface != null);
        // The uninstalled package is dropped without failing the tunnel, and the app's own package
        // comes first.
        assertEquals(Arrays.asList(app.getPackageName(), "com.example.other"), bypassed());
    }
}
