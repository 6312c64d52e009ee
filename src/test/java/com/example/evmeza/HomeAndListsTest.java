/*
 * Robolectric tests of the home screen, the server list and the message list against a Backend
 * started before each test. Setting apiUp to false makes the backend refuse requests, and tearDown
 * turns it back on. Lists fill in the background, so loadedList polls until an adapter is set
 * before any row is read. Within one test, preferences persist across activities: init_server
 * holds the chosen server, and AppPreferences keeps the last good server list that later loads
 * fall back on.
 */
package com.example.evmeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import storage.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class HomeAndListsTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        // Turns the backend back on after tests that switch it off.
        backend.apiUp = true;
    }

    /**
     * Mode 0 is MODE_PRIVATE; home reads and writes its chosen server in this file.
     */
    private static SharedPreferences initServer() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("init_server", 0);
    }

    /**
     * Looks a TextView up by id inside one adapter row and returns its text.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * An adapter is set only after the load finishes, so waiting for a non-null adapter is what
     * marks the list as loaded.
     */
    private static ListView loadedList(Activity activity, int id) throws InterruptedException {
        ListView list = activity.findViewById(id);
        Wait.until(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * With nothing stored, home picks the least loaded server, which is the Tokyo entry at 12%,
     * and writes its domain and load into init_server.
     */
    @Test
    public void homeWithNoStoredServerStoresAndShowsTheLeastLoadedOne() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // domainText is a static field of HomeActivity; the server arrives asynchronously, so the
        // test waits for it.
        Wait.until(() -> "jp.vpnserver.example".equals(HomeActivity.domainText.getText().toString()));
        assertEquals("8444", HomeActivity.portText.getText().toString());
        assertEquals("JP / Tokyo", HomeActivity.locationText.getText().toString());
        assertEquals("jp.vpnserver.example", initServer().getString("server_domain", null));
        assertEquals("12%", initServer().getString("server_load", null));
        // The flag image loads separately from the texts, so it gets its own wait.
        Wait.until(() -> HomeActivity.flagImage.getDrawable() != null);
        assertEquals("Not connect", HomeActivity.statusText.getText().toString());
        home.finish();
    }

    @Test
    public void aServerPickedFromTheListIsStoredAndShownOnHome() throws Exception {
        // With a stored server, home shows it at once; the assertion after setup runs without any
        // wait.
        initServer().edit().putString("server_domain", "us.vpnserver.example").putString("server_port", "8443")
                .putString("server_location", "US / San Francisco").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("us.vpnserver.example", HomeActivity.domainText.getText().toString());
        // The connect panel starts the server list for a result, and that request intent is reused
        // below.
        HomeActivity.connectPanel.performClick();
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ListServerActivity.class.getName(), open.getComponent().getClassName());

        // Building the list with the same intent lets the result be fed back to home as a reply to
        // that request.
        ListServerActivity servers = Robolectric.buildActivity(ListServerActivity.class, open).setup().get();
        ListView list = loadedList(servers, R.id.server_list);
        assertFalse(servers.loadingDialog.isShowing());
        assertEquals(3, list.getAdapter().getCount());
        // Position 2 is the third server in the backend's order, Frankfurt, shown with load "60%".
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("DE / Frankfurt", text(row, R.id.server_location));
        assertEquals("de.vpnserver.example", text(row, R.id.server_domain));
        assertEquals("8445", text(row, R.id.server_port));
        assertEquals("60%", text(row, R.id.server_load));
        assertEquals("0", text(row, R.id.server_pay_type));

        // Clicking a row finishes the list with a result intent that carries the picked server.
        list.performItemClick(row, 2, 2);
        assertTrue(servers.isFinishing());
        Intent picked = shadowOf(servers).getResultIntent();
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, picked);
        assertEquals("de.vpnserver.example", HomeActivity.domainText.getText().toString());
        assertEquals("8445", HomeActivity.portText.getText().toString());
        assertEquals("DE / Frankfurt", HomeActivity.locationText.getText().toString());
        assertEquals("de.vpnserver.example", initServer().getString("server_domain", null));
        // The stored load is "0" for the picked server, not the "60%" its row shows.
        assertEquals("0", initServer().getString("server_load", null));
    }

    @Test
    public void whenTheListFailsTheServersOfTheLastGoodListShow() throws Exception {
        // This first load only fills the server cache while the backend is up.
        loadedList(Robolectric.buildActivity(ListServerActivity.class).setup().get(), R.id.server_list);
        backend.apiUp = false;
        ListServerActivity offline = Robolectric.buildActivity(ListServerActivity.class).setup().get();
        ListView list = loadedList(offline, R.id.server_list);
        assertEquals(3, list.getAdapter().getCount());
        // The three rows come from the cache; index 1 is the Tokyo server on port 8444.
        assertEquals("jp.vpnserver.example", text(list.getAdapter().getView(1, null, list), R.id.server_domain));
        assertEquals("8444", text(list.getAdapter().getView(1, null, list), R.id.server_port));
    }

    /**
     * With no cache, a failed load still sets an adapter, only an empty one, and loadServers
     * returns null.
     */
    @Test
    public void withNoCacheAFailedListIsEmpty() throws Exception {
        backend.apiUp = false;
        ListView list = loadedList(Robolectric.buildActivity(ListServerActivity.class).setup().get(), R.id.server_list);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(null, new AppPreferences(RuntimeEnvironment.getApplication(), 1).loadServers());
    }

    /**
     * The language is read when each activity is built, so a second activity built after "zh" is
     * stored shows the Chinese texts.
     */
    @Test
    public void messagesShowInTheAppLanguage() throws Exception {
        ListMessageActivity messages = Robolectric.buildActivity(ListMessageActivity.class).setup().get();
        ListView list = loadedList(messages, R.id.message_list);
        assertFalse(messages.loadingDialog.isShowing());
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Hello", text(row, R.id.message_title));
        assertEquals("Welcome to evmeza", text(row, R.id.message_subtitle));

        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("language", "zh").commit();
        messages = Robolectric.buildActivity(ListMessageActivity.class).setup().get();
        list = loadedList(messages, R.id.message_list);
        row = list.getAdapter().getView(1, null, list);
        assertEquals("优惠", text(row, R.id.message_title));
        assertEquals("邀请好友得一个月", text(row, R.id.message_subtitle));
    }

    /**
     * Unlike the server list, a failed message request leaves the adapter null; it dismisses the
     * dialog and shows a "network error" toast.
     */
    @Test
    public void aFailedMessageRequestClosesTheDialogAndSaysSo() throws Exception {
        backend.apiUp = false;
        ListMessageActivity messages = Robolectric.buildActivity(ListMessageActivity.class).setup().get();
        Wait.until(() -> !messages.loadingDialog.isShowing());
        assertEquals("network error", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((ListView) messages.findViewById(R.id.message_list)).getAdapter());
    }
}
