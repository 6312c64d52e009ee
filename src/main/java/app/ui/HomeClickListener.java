/*
 * Opens one of the home screen's follow-up screens on click: code 0 opens the message list, code 1
 * opens settings, and any other code opens the server list. The server list is started for a
 * result with request code 3456, so its result returns to HomeActivity's onActivityResult under
 * that code.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.example.evmeza.HomeActivity;
import com.example.evmeza.ListMessageActivity;
import com.example.evmeza.ListServerActivity;
import com.example.evmeza.SettingActivity;

public final class HomeClickListener implements View.OnClickListener {

    public final int action;

    public final HomeActivity activity;

    /**
     * The arguments come in the order activity first, then code, which is the reverse of
     * ClickHandler.
     */
    public HomeClickListener(HomeActivity homeActivity, int i) {
        this.action = i;
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                HomeActivity messageHost = this.activity;
                messageHost.startActivity(new Intent(messageHost, ListMessageActivity.class));
                break;
            case 1:
                HomeActivity settingHost = this.activity;
                settingHost.startActivity(new Intent(settingHost, SettingActivity.class));
                break;
            default:
                HomeActivity serverHost = this.activity;
                serverHost.startActivityForResult(new Intent(serverHost, ListServerActivity.class), 3456);
                break;
        }
    }
}
