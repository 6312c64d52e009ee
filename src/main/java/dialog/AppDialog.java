/*
 * Plain Dialog subclass returned by DialogBuilder, with no behaviour of its own.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;

public class AppDialog extends Dialog {

    public AppDialog(Context context) {
        super(context);
    }
}
