/*
 * Broadcast receiver that starts MyVpnService with the server saved in the "init_server"
 * preferences.
 */
package com.example.evmeza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * On "restartservice", starts MyVpnService again with the stored server, unless a stop was asked.
 */
public class Restarter extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores any other action, and does nothing while HomeActivity.started is true.
        if (!"restartservice".equals(intent.getAction()) || HomeActivity.started.get()) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("init_server", Context.MODE_PRIVATE);
        Intent in = new Intent(context, MyVpnService.class);
        // Without a stored server, built-in defaults are used. Both values are strings because
        // MyVpnService reads them with getStringExtra.
        in.putExtra("server_address", sp.getString("server_domain", "vpnserver.example"));
        in.putExtra("server_port", sp.getString("server_port", "8443"));
        context.startService(in);
    }
}
