/*
 * Routes a click on a NameActivity button by the action code fixed at construction, so one class
 * can serve several buttons. Back, captcha refresh and reset act on the activity directly.
 * Register and login read the three inputs, build a JSON body and post it with the activity's
 * shared HTTP client. A LoginCallback then handles the response.
 */
package app.ui;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.example.evmeza.NameActivity;
import com.example.evmeza.R;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the button clicks of NameActivity.
 */
public final class AuthClickListener implements View.OnClickListener {
    /**
     * The activity each click reads from or changes: its inputs, status text, device hash and HTTP
     * client.
     */
    public final NameActivity activity;
    /**
     * 0 is back, 1 a new captcha, 2 reset and 3 register; any other value, not only 4, falls to
     * login.
     */
    public final int action;

    public AuthClickListener(NameActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NameActivity a = activity;

        switch(action) {
            case 0:
                a.finish(); // 0: back
                break;
            case 1: // 1: change captcha
                a.loadCaptcha();
                break;
            case 2: // 2: reset
                // Clears name, password and captcha fields, then calls loadCaptcha just as case 1
                // does.
                a.nameInput.getText().clear();
                a.wordInput.getText().clear();
                a.planeInput.getText().clear();
                a.loadCaptcha();
                break;
            case 3: // 3: register
                // Values are trimmed, so a password typed as " pw " hashes exactly like "pw". The
                // body carries only the sha256Base64 value, not the typed password.
                String name = a.nameInput.getText().toString().trim();
                String password = a.wordInput.getText().toString().trim();
                String captcha = a.planeInput.getText().toString().trim();

                String hashedPassword = NameActivity.sha256Base64(password);
                JSONObject json = new JSONObject();

                try {
                    json.put("name", name);
                    json.put("pass", hashedPassword);
                    json.put("device", a.deviceHash);
                    json.put("code", captcha);
                } catch (JSONException e) {
                    e.printStackTrace();
                    a.loadCaptcha();
                    a.planeInput.getText().clear();
                    a.statusText.setTextColor(Color.parseColor("#FF0000"));
                    a.statusText.setText(a.getString(R.string.msg_captcha_err));
                }

                RequestBody body = RequestBody.create(NameActivity.jsonMediaType, json.toString());
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url("https://www.backend.example/api/register");
                requestBuilder.method("POST", body);
                Request request = requestBuilder.build();
                // enqueue returns at once and OkHttp calls LoginCallback later on a worker thread.
                // The trailing 0 here, against 1 for login, is the only argument that differs
                // between the two flows' callbacks.
                a.httpClient.newCall(request).enqueue(new LoginCallback(a, name, hashedPassword, 0));
                break;
            // Login differs from register only in its endpoint, the callback's flag, the debug log
            // line and what follows a JSONException.
            default: // 4: login
                String name1 = a.nameInput.getText().toString().trim();
                String password1 = a.wordInput.getText().toString().trim();
                String captcha1 = a.planeInput.getText().toString().trim();

                Log.d("authlog","1----->");

                String hashedPassword1 = NameActivity.sha256Base64(password1);
                JSONObject json1 = new JSONObject();

                try {
                    json1.put("name", name1);
                    json1.put("pass", hashedPassword1);
                    json1.put("device", a.deviceHash);
                    json1.put("code", captcha1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                RequestBody body1 = RequestBody.create(NameActivity.jsonMediaType, json1.toString());
                Request.Builder requestBuilder1 = new Request.Builder();
                requestBuilder1.url("https://www.backend.example/api/login");
                requestBuilder1.method("POST", body1);
                Request request1 = requestBuilder1.build();
                a.httpClient.newCall(request1).enqueue(new LoginCallback(a, name1, hashedPassword1, 1));
                break;
        }
    }
}
