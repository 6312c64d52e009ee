/*
 * Makes an AppDialog from AlertParams: callers set params first, then create applies the
 * cancelable flag and the content layout.
 */
package builder;

import android.content.Context;

import dialog.AlertParams;
import dialog.AppDialog;

public class DialogBuilder {
    public final Context context;
    public final AlertParams params = new AlertParams();

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public AppDialog create() {
        AppDialog dialog = new AppDialog(context);
        dialog.setCancelable(params.cancelable);
        // viewLayoutResId is 0 unless a caller set it, and that value is passed on unchanged.
        dialog.setContentView(params.viewLayoutResId);
        return dialog;
    }
}
