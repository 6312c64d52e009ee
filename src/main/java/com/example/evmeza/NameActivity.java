/*
 * Login and register screen, plus static helpers that hash text and name this device. onCreate
 * computes the device hash once, binds the views, and gives each tappable view an
 * AuthClickListener with its own code from 0 to 4. It then loads the first captcha. loadCaptcha
 * puts deviceHash in the request, so deviceHash must be set first. jsonMediaType is also used by
 * UnbindRequest for its JSON body.
 */
package com.example.evmeza;

import app.ui.AuthClickListener;
import app.ui.BaseActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Login and register screen. The device is named to the backend by the hash of its ANDROID_ID.
 */
public class NameActivity extends BaseActivity {

    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    public final OkHttpClient httpClient = new OkHttpClient();

    public EditText nameInput;
    public EditText wordInput;
    public EditText planeInput;
    public TextView statusText;
    public ImageView captchaImage;
    public String deviceHash;

    /** SHA-256 of the UTF-8 text, in Base64. */
    public static String sha256Base64(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /** How the backend knows this device: the hash of its ANDROID_ID. */
    public static String hashOfDevice(Context context) {
        // String.valueOf turns a null ANDROID_ID into "null", so a hash is always produced.
        return sha256Base64(String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.name_activity);
        getSupportActionBar().hide();
        // Must run before loadCaptcha at the end of onCreate, which puts this hash in its URL.
        deviceHash = hashOfDevice(this);
        nameInput = (EditText) findViewById(R.id.name_input);
        wordInput = (EditText) findViewById(R.id.word_input);
        planeInput = (EditText) findViewById(R.id.plane_input);
        statusText = (TextView) findViewById(R.id.status_text);
        captchaImage = (ImageView) findViewById(R.id.captcha_image);
        // Codes 0 to 4 tell AuthClickListener which view was tapped: back, captcha image, reset,
        // register and login.
        findViewById(R.id.name_back).setOnClickListener(new AuthClickListener(this, 0));
        captchaImage.setOnClickListener(new AuthClickListener(this, 1));
        findViewById(R.id.reset_button).setOnClickListener(new AuthClickListener(this, 2));
        findViewById(R.id.register_button).setOnClickListener(new AuthClickListener(this, 3));
        findViewById(R.id.login_button).setOnClickListener(new AuthClickListener(this, 4));
        loadCaptcha();
    }

    /** Asks the backend for a new captcha image for this device and shows it. */
    public void loadCaptcha() {
        // Uri.encode escapes Base64's "+", "/" and "=" so they are not read as URL syntax.
        Request request = new Request.Builder()
                .url("https://www.backend.example/api/captcha?device=" + android.net.Uri.encode(deviceHash))
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's thread, so decoding stays off the UI thread. A body that is not
                // an image decodes to null, which clears the image view.
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                // Views may only be changed on the UI thread.
                runOnUiThread(() -> captchaImage.setImageBitmap(bitmap));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A failed fetch is only logged; the previous image stays.
                e.printStackTrace();
            }
        });
    }
}
