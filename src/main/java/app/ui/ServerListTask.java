/*
 * Shows the outcome of a server-list update as a long toast: the success text for kind 2, the
 * network-error text for every other kind.
 */
package app.ui;

import android.widget.Toast;

import com.example.evmeza.SettingActivity;

/** The outcome of updating the server list: 0 and 1 a network error, 2 done. */
public final class ServerListTask implements Runnable {
    public final ResponseCallback owner;
    public final int kind;

    public ServerListTask(ResponseCallback owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        String text = kind == 2 ? "server list updated" : "network error";
        // owner.host must be the SettingActivity that started the update, or the cast fails.
        Toast.makeText((SettingActivity) owner.host, text, Toast.LENGTH_LONG).show();
    }
}
