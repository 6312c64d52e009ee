/*
 * Closes the loading dialog of the owner's ListMessageActivity and shows a long "network error"
 * toast; every kind takes this single path.
 */
package app.ui;

import android.widget.Toast;

import com.example.evmeza.ListMessageActivity;

public final class NetworkErrorTask implements Runnable {
    public final int kind;
    public final ListMessageCallback owner;

    public NetworkErrorTask(ListMessageCallback owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
            case 1:
            default:
                // The owner must be in message-list mode, because its activity is cast to
                // ListMessageActivity.
                BaseActivity activity = this.owner.activity;
                ((ListMessageActivity) activity).loadingDialog.dismiss();
                Toast.makeText(((ListMessageActivity) activity), "network error", Toast.LENGTH_LONG).show();
        }
    }
}
