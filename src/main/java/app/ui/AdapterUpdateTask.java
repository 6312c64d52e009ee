/*
 * Closes the owner activity's loading dialog and binds a new server-row ItemAdapter over the
 * owner's items to its list view; every kind value runs these same steps.
 */
package app.ui;

import java.util.ArrayList;

public final class AdapterUpdateTask implements Runnable {
    public final int kind;
    public final ServerListCallback owner;

    public AdapterUpdateTask(ServerListCallback owner,int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.loadingDialog.dismiss();
        ItemAdapter adapter = new ItemAdapter(owner.activity, (ArrayList) owner.items);
        owner.listView.setAdapter(adapter);
    }
}
