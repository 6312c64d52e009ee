/*
 * Starts or stops the VPN when the home screen's switch is toggled. Turning it on first asks the
 * user to exempt the app from battery optimization and opens vendor auto-start or security
 * settings on some device brands. It then disables the connect panel and requests VPN consent,
 * continuing in HomeActivity.onActivityResult with request code 0. Turning it off shuts the VPN
 * service down and restores the panel and the traffic readouts. The listener works on
 * HomeActivity's static views and flags, so those must be set before the switch is used.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.CompoundButton;

import com.example.evmeza.HomeActivity;
import com.example.evmeza.MyVpnService;

import util.AppLauncher;

public final class VpnSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final HomeActivity activity;

    public VpnSwitchListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        HomeActivity homeActivity = this.activity;
        if (isChecked) {
            PowerManager powerManager = (PowerManager) homeActivity.getSystemService(Context.POWER_SERVICE);
            // The exemption screen opens when the app is not yet exempt, or when PowerManager is
            // unavailable and the state cannot be checked.
            if (powerManager != null ? !powerManager.isIgnoringBatteryOptimizations("com.example.demoapp") : true) {
                try {
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:com.example.demoapp"));
                    homeActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String brand = Build.BRAND;
            boolean isHuawei = false;
            // The brand comparison is case-insensitive through toLowerCase, and a null brand
            // matches nothing.
            if (brand != null && (brand.toLowerCase().equals("huawei") || brand.toLowerCase().equals("honor"))) {
                isHuawei = true;
            }
            if (isHuawei) {
                // If the first settings screen cannot be opened, the next one in the chain is
                // tried.
                try {
                    AppLauncher.openActivity(homeActivity, "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                } catch (Exception e) {
                    AppLauncher.openActivity(homeActivity, "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity");
                }
            }
            String currentBrand = Build.BRAND;
            if (currentBrand != null && currentBrand.toLowerCase().equals("xiaomi")) {
                AppLauncher.openActivity(homeActivity, "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
            }
            if (currentBrand != null && currentBrand.toLowerCase().equals("oppo")) {
                try {
                    AppLauncher.openApp(homeActivity, "com.coloros.phonemanager");
                } catch (Exception e) {
                    try {
                        AppLauncher.openApp(homeActivity, "com.oppo.safe");
                    } catch (Exception e2) {
                        try {
                            AppLauncher.openApp(homeActivity, "com.coloros.oppoguardelf");
                        } catch (Exception e3) {
                            AppLauncher.openApp(homeActivity, "com.coloros.safecenter");
                        }
                    }
                }
            }
            if (currentBrand != null && currentBrand.toLowerCase().equals("meizu")) {
                AppLauncher.openApp(homeActivity, "com.meizu.safe");
            }
            if (currentBrand != null && currentBrand.toLowerCase().equals("samsung")) {
                try {
                    AppLauncher.openApp(homeActivity, "com.samsung.android.sm_cn");
                } catch (Exception e) {
                    AppLauncher.openApp(homeActivity, "com.samsung.android.sm");
                }
            }
            if (currentBrand != null && currentBrand.toLowerCase().equals("letv")) {
                AppLauncher.openActivity(homeActivity, "com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity");
            }
            if (currentBrand != null && currentBrand.toLowerCase().equals("smartisan")) {
                AppLauncher.openApp(homeActivity, "com.smartisanos.security");
            }
            // The getAndSet results are not used; only the new value matters: false while a
            // connection is being set up, and true again after stopping.
            HomeActivity.started.getAndSet(false);
            HomeActivity.connectPanel.setClickable(false);
            // Greying and disabling the panel blocks a second connect click while setup runs.
            HomeActivity.connectPanel.setBackgroundColor(Color.parseColor("#C3C3C3"));

            // The address and port are read from the home screen's text views and passed along
            // with the consent intent.
            String serverAddress = HomeActivity.domainText.getText().toString();
            String serverPort = HomeActivity.portText.getText().toString();
            // No consent request is made when a VPN interface already exists.
            if (MyVpnService.vpnInterface == null) {
                // prepare returns an intent when the user still has to approve this app as a VPN;
                // null means approval already exists.
                Intent intent = VpnService.prepare(homeActivity);
                // With a null intent, the result handler is called directly with RESULT_OK and no
                // data, so it cannot read the extras set on the consent intent.
                if (intent != null) {
                    intent.putExtra("server_address", serverAddress);
                    intent.putExtra("server_port", serverPort);
                    homeActivity.startActivityForResult(intent, 0);
                } else {
                    //已获得VPN授权，直接调用onActivityResult函数
                    homeActivity.onActivityResult(0, Activity.RESULT_OK, null);
                }
            }
        } else {
            Log.e("websocket", "stopMyVPN = " + MyVpnService.vpnInterface);
            // The service is shut down whether or not an interface was set; the log line records
            // the interface just before shutdown.
            MyVpnService.shutdownAll();

            // Re-enables the panel in its green state and resets both speed readouts to zero.
            HomeActivity.connectPanel.setClickable(true);
            HomeActivity.connectPanel.setBackgroundColor(Color.parseColor("#0F9D58"));
            HomeActivity.started.getAndSet(true);
            HomeActivity.uptimeText.setText("0.0 B/S");
            HomeActivity.trafficText.setText("0.0 B/S");

        }

    }
}
