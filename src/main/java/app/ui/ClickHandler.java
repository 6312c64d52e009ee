package app.ui;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.example.evmeza.AppListActivity;
import com.example.evmeza.ListMessageActivity;
import com.example.evmeza.ListServerActivity;
import com.example.evmeza.VersionActivity;

import compat.DialogController;
import menu.ExpandableMenuItem;
import mode.ModeController;
import widget.ExpandedViewPresenter;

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
                int versionCode = VersionActivity.versionCode;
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
            case 4:
                com.google.android.material.datepicker.j_2 calendar = (com.google.android.material.datepicker.j_2)target;
                int selector = calendar.W;
                if (selector == 2) {
                    calendar.D(1);
                } else if (selector == 1) {
                    calendar.D(2);
                }
                break;
            case 5:
                com.google.android.material.datepicker.k_2 picker = (com.google.android.material.datepicker.k_2)target;
                Button pickerButton = picker.y0;
                picker.E();
                throw null;
            case 6:
                DialogController controller = (DialogController)target;
                Button dialogButton = controller.button;
                controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
                break;
            case 7:
                ((ModeController)target).close();
                break;
            default:
                ExpandedViewPresenter presenter = ((Toolbar)target).L;
                ExpandableMenuItem item = null;
                if (presenter != null) {
                    item = presenter.expandedItem;
                }
                if (item != null) {
                    item.collapseActionView();
                    break;
                }
                break;
        }
    }
}
