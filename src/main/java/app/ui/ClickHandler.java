/*
 * Routes a click to one of four fixed actions chosen by the action code. Codes 0 to 2 finish the
 * activity passed as target, and code 3 shows a non-cancelable horizontal progress dialog and
 * starts an ApkDownloadTask for the installer download. The target must be the activity type that
 * matches its code, or the cast throws ClassCastException; any other code does nothing.
 */
package app.ui;

import android.app.ProgressDialog;
import android.view.View;

import com.example.evmeza.AppListActivity;
import com.example.evmeza.ListMessageActivity;
import com.example.evmeza.ListServerActivity;
import com.example.evmeza.VersionActivity;

public final class ClickHandler implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ClickHandler(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                ((AppListActivity)target).finish();
                break;
            case 1:
                ((ListMessageActivity)target).finish();
                break;
            case 2:
                ((ListServerActivity)target).finish();
                break;
            case 3:
                // A maximum of 100 matches the percent values ApkDownloadTask publishes; the
                // dialog is not cancelable, so it stays until that task dismisses it in
                // onPostExecute.
                final ProgressDialog progressDialog = new ProgressDialog((VersionActivity)target);
                progressDialog.setTitle("提示");
                progressDialog.setMessage("正在下载...");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.show();
                new ApkDownloadTask((VersionActivity)target, progressDialog).execute("https://vpnserver.example/downloadsoft/android/evmeza.apk");
                break;
        }
    }
}
