/*
 * Robolectric tests of NameActivity login and registration against the Backend, which reports the
 * current captcha answer for a device hash. Each test opens a fresh screen and waits for its
 * captcha image. submit fills the three inputs, presses a button and waits until the screen either
 * finishes or shows a status, and after a refusal it waits for a new captcha, so the next submit
 * reads a current code. Names are built from a static counter plus nanoTime, so no test registers
 * a name that an earlier one already took.
 */
package com.example.evmeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Static because JUnit makes a new instance for each test, which would reset an instance
     * field.
     */
    private static int accounts;
    private Backend backend;
    private NameActivity screen;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        open();
    }

    /** Opens the login screen and waits for its captcha. */
    private void open() throws InterruptedException {
        screen = Robolectric.buildActivity(NameActivity.class).setup().get();
        // The captcha loads in the background; a set drawable shows it has arrived.
        Wait.until(() -> screen.captchaImage.getDrawable() != null);
    }

    @After
    public void tearDown() {
        backend.apiUp = true;
    }

    /** Fills the form as a person does, reading the captcha off the stand-in, and presses a button. */
    private void submit(String name, String word, String code, int button) throws InterruptedException {
        screen.nameInput.setText(name);
        screen.wordInput.setText(word);
        screen.planeInput.setText(code);
        // Clearing the status lets the wait below detect a status written by this click.
        screen.statusText.setText("");
        // Kept for an identity comparison: a newly issued captcha is a different String object,
        // even if its text were equal.
        String before = backend.captchaFor(screen.deviceHash);
        screen.findViewById(button).performClick();
        Wait.until(() -> screen.isFinishing() || screen.statusText.length() > 0);
        // With the backend down, no new captcha is issued, so that wait is skipped.
        if (!screen.isFinishing() && backend.apiUp) {
            // every refusal loads a new captcha
            Wait.until(() -> backend.captchaFor(screen.deviceHash) != null && backend.captchaFor(screen.deviceHash) != before);
        }
    }

    private String freshCode() {
        return backend.captchaFor(screen.deviceHash);
    }

    private String register() throws InterruptedException {
        String name = "user" + (++accounts) + "-" + System.nanoTime();
        // The password has spaces around it, yet the stored hash is of "secret" and a later login
        // with "secret" works, so the screen trims it.
        submit(name, " secret ", backend.captchaFor(screen.deviceHash), R.id.register_button);
        return name;
    }

    private void assertStatus(int message) throws InterruptedException {
        assertEquals(screen.getString(message), screen.statusText.getText().toString());
        // Every refusal also clears the captcha input.
        assertEquals("", screen.planeInput.getText().toString());
    }

    @Test
    public void registerStoresTheLoginAndOpensHome() throws Exception {
        String name = register();
        assertTrue(screen.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences login = screen.getSharedPreferences("polist_setting", 0);
        assertEquals(name, login.getString("polist_setting_Name", null));
        // Only the hash of the trimmed password is stored, and the plane value is "0".
        assertEquals(NameActivity.sha256Base64("secret"), login.getString("polist_setting_Word", null));
        assertEquals("0", login.getString("polist_setting_plane", null));
    }

    @Test
    public void loginWithTheRightPasswordOpensHome() throws Exception {
        String name = register();
        open();
        submit(name, "secret", freshCode(), R.id.login_button);
        assertTrue(screen.isFinishing());
        assertEquals(name, screen.getSharedPreferences("polist_setting", 0).getString("polist_setting_Name", null));
    }

    @Test
    public void loginShowsEachRefusal() throws Exception {
        String name = register();
        open();

        // An empty or wrong captcha is refused with the captcha error from either button, before
        // name or password count.
        submit(name, "secret", "", R.id.login_button);
        assertStatus(R.string.msg_captcha_err);
        submit(name, "secret", "wrong", R.id.register_button);
        assertStatus(R.string.msg_captcha_err);
        // An unknown name gets the same message as a wrong password.
        submit(name + "x", "secret", freshCode(), R.id.login_button);
        assertStatus(R.string.msg_pass_wrong);
        // After three wrong passwords for the account, even the right password is refused with the
        // rate-limit message.
        for (int i = 0; i < 3; i++) {
            submit(name, "wrong", freshCode(), R.id.login_button);
            assertStatus(R.string.msg_pass_wrong);
        }
        submit(name, "secret", freshCode(), R.id.login_button);
        assertStatus(R.string.login_rate_limit);
        // With the backend down, any code gets the network-error status.
        backend.apiUp = false;
        submit(name, "secret", "1234", R.id.login_button);
        assertStatus(R.string.login_network_error);
    }

    @Test
    public void registeringATakenNameIsRefused() throws Exception {
        String name = register();
        open();
        // Registering a taken name is refused with the wrong-password message.
        submit(name, "other", freshCode(), R.id.register_button);
        assertStatus(R.string.msg_pass_wrong);
    }

    @Test
    public void captchaButtonAndResetLoadANewCaptchaResetClearsAndBackCloses() throws Exception {
        String first = backend.captchaFor(screen.deviceHash);
        assertNotNull(first);
        // Tapping the captcha image loads a new one.
        screen.captchaImage.performClick();
        Wait.until(() -> backend.captchaFor(screen.deviceHash) != first);
        String old = backend.captchaFor(screen.deviceHash);
        screen.nameInput.setText("a");
        screen.wordInput.setText("b");
        screen.planeInput.setText("c");
        // Reset clears all three inputs and also loads a new captcha.
        screen.findViewById(R.id.reset_button).performClick();
        assertEquals("", screen.nameInput.getText().toString() + screen.wordInput.getText() + screen.planeInput.getText());
        Wait.until(() -> backend.captchaFor(screen.deviceHash) != old);
        screen.findViewById(R.id.name_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
