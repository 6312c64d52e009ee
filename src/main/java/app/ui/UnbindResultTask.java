/*
 * Reports an unbind that failed as a long toast on the settings screen: kinds 2 and 3 have their
 * own text, and any other kind shows the network-error text.
 */
package app.ui;

import android.widget.Toast;

/**
 * The outcome of an unbind that did not free the device: 0 and 1 a network error, 2 not this
 * account's device, 3 the backend refused.
 */
public final class UnbindResultTask implements Runnable {
    public final ResponseCallback owner;
    public final int kind;

    public UnbindResultTask(ResponseCallback owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        String text;
        switch (kind) {
            case 2:
                text = "this device is not bound to your account";
                break;
            case 3:
                text = "unbind failed";
                break;
            default:
                text = "network error";
                break;
        }
        // Reaches the activity through two back links: the callback's host is the UnbindRequest
        // that sent the call, and that request's owner holds the SettingActivity. Any other host
        // fails the cast.
        UnbindingDevice device = ((UnbindRequest) owner.host).owner;
        Toast.makeText(device.activity, text, Toast.LENGTH_LONG).show();
    }
}
