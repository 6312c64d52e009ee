/*
 * Each press of the confirm button builds a fresh UnbindRequest and passes the dialog on to it.
 */
package app.ui;

import android.content.DialogInterface;

import com.example.evmeza.SettingActivity;

/** The confirm button of the unbind dialog: sends the unbind request. */
public final class UnbindingDevice implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public UnbindingDevice(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, since SettingActivity sets this listener only on the positive button.
        new UnbindRequest(this).send(dialog);
    }
}
