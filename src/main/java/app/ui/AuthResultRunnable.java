/*
 * Turns a result code into a screen update on the NameActivity held by a LoginCallback. Code 2
 * opens HomeActivity and closes the current screen. Every other code reloads the captcha, shows a
 * red message and clears the captcha field. Those codes differ only in which string resource is
 * shown.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Color;

import com.example.evmeza.HomeActivity;
import com.example.evmeza.R;

/**
 * Applies the outcome of a login or registration request to NameActivity.
 */
public final class AuthResultRunnable implements Runnable {
    /**
     * Only its activity field is read.
     */
    public final LoginCallback owner;
    /**
     * 3 shows msg_pass_wrong, 4 login_rate_limit and 5 login_network_error; 0, 1 and all other
     * values except 2 show msg_captcha_err.
     */
    public final int action;

    public AuthResultRunnable(LoginCallback owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void run() {
        // It touches views, so it has to run on the activity's main thread.
        LoginCallback lc = owner;

        switch(action) {
            case 0:
                lc.activity.loadCaptcha();
                lc.activity.statusText.setTextColor(Color.parseColor("#FF0000"));
                lc.activity.statusText.setText(lc.activity.getString(R.string.msg_captcha_err));
                // The old captcha answer is wiped on each failure, so the user must answer the
                // freshly loaded one.
                lc.activity.planeInput.getText().clear();
                break;
            case 1:
                lc.activity.loadCaptcha();
                lc.activity.statusText.setTextColor(Color.parseColor("#FF0000"));
                lc.activity.statusText.setText(lc.activity.getString(R.string.msg_captcha_err));
                lc.activity.planeInput.getText().clear();
                break;
            case 2:
                Intent intent = new Intent(lc.activity, HomeActivity.class);
                lc.activity.startActivity(intent);
                // finish drops NameActivity from the back stack, so Back from HomeActivity does
                // not return to this form.
                lc.activity.finish();
                break;
            case 3:
                lc.activity.loadCaptcha();
                lc.activity.statusText.setTextColor(Color.parseColor("#FF0000"));
                lc.activity.statusText.setText(lc.activity.getString(R.string.msg_pass_wrong));
                lc.activity.planeInput.getText().clear();
                break;
            case 4:
                lc.activity.loadCaptcha();
                lc.activity.statusText.setTextColor(Color.parseColor("#FF0000"));
                lc.activity.statusText.setText(lc.activity.getString(R.string.login_rate_limit));
                lc.activity.planeInput.getText().clear();
                break;
            case 5:
                lc.activity.loadCaptcha();
                lc.activity.statusText.setTextColor(Color.parseColor("#FF0000"));
                lc.activity.statusText.setText(lc.activity.getString(R.string.login_network_error));
                lc.activity.planeInput.getText().clear();
                break;
            default:
                lc.activity.loadCaptcha();
                lc.activity.statusText.setTextColor(Color.parseColor("#FF0000"));
                lc.activity.statusText.setText(lc.activity.getString(R.string.msg_captcha_err));
                lc.activity.planeInput.getText().clear();
                break;
        }
    }
}
