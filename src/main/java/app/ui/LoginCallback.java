/*
 * Turns the backend's reply to a register or login call into one action number, which post hands
 * to AuthResultRunnable on the activity's UI thread. OkHttp calls onResponse and onFailure on its
 * own thread, so no view is touched here. Only code 0 writes anything: it saves the name, the
 * hashed password and the returned data in the "polist_setting" preferences, then posts action 2.
 */
package app.ui;

import android.content.SharedPreferences;

import com.example.evmeza.NameActivity;
import com.example.evmeza.vo.Res;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import storage.AppPreferences;

/**
 * Handles the backend's answer to a register (mode 0) or login (mode 1) request. Code 0 stores
 * the login and opens the home screen; 1 is a wrong captcha, 2 a wrong name or password, 3 too
 * many wrong tries; any other outcome is a network error.
 */
public final class LoginCallback implements Callback {
    public final NameActivity activity;
    public final String name;
    public final String hashedPassword;
    /**
     * mode is posted unchanged for a wrong captcha, so register (0) and login (1) each get their
     * own wrong-captcha action.
     */
    public final int mode;

    public LoginCallback(NameActivity activity, String name, String hashedPassword, int mode) {
        this.activity = activity;
        this.name = name;
        this.hashedPassword = hashedPassword;
        this.mode = mode;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // A non-2xx status counts as a network error (action 5), and the body is never parsed.
        if (!response.isSuccessful()) {
            post(5);
            return;
        }
        // IntResultCallback supplies the generic Type, so Gson fills Res with Integer data; the
        // reply is read as a stream straight from the body.
        Res<Integer> res = new Gson().fromJson(response.body().charStream(), new IntResultCallback().getType());
        switch (res.getCode()) {
            case 0:
                SharedPreferences.Editor editor = AppPreferences.of(activity).preferences.edit();
                editor.putString("polist_setting_Name", name);
                editor.putString("polist_setting_Word", hashedPassword);
                editor.putString("polist_setting_plane", String.valueOf(res.getData()));
                // commit writes synchronously, so the values are saved before action 2 is posted.
                editor.commit();
                post(2);
                break;
            case 1:
                post(mode);
                break;
            case 2:
                post(3);
                break;
            case 3:
                post(4);
                break;
            default:
                post(5);
                break;
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        post(5);
    }

    /**
     * Every outcome goes through runOnUiThread because the callbacks arrive off the UI thread.
     */
    private void post(int action) {
        activity.runOnUiThread(new AuthResultRunnable(this, action));
    }
}
