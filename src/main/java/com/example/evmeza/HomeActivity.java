/*
 * Main screen showing the chosen server's flag, location, domain and port plus connection status.
 * Its widgets and the activity itself sit in static fields, so other classes can reach them.
 * onCreate loads the saved server from "init_server"; if its domain is still the built-in default,
 * it asks the API for one through ResponseCallback, otherwise it fills the views directly.
 * onActivityResult handles two request codes: 0 starts MyVpnService with the displayed domain and
 * port unless it is already running, and 3456 saves and shows a server picked elsewhere.
 */
package com.example.evmeza;

import app.ui.BaseActivity;
import app.ui.HomeClickListener;
import app.ui.ResponseCallback;
import app.ui.VpnSwitchListener;

import db.DatabaseHelper;

import util.ServerInfo;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.google.gson.Gson;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;

import java.util.concurrent.atomic.AtomicBoolean;

public class HomeActivity extends BaseActivity {

    public static ImageView flagImage;
    public static HomeActivity instance;
    public static TextView locationText;
    public static TextView domainText;
    public static TextView portText;
    public static TextView uptimeText;
    public static TextView trafficText;
    public static TextView statusText;
    public static RelativeLayout connectPanel;
    public static SwitchCompat vpnSwitch;

    public static volatile AtomicBoolean started = new AtomicBoolean(true);


    @Override
    public final void onNewIntent(Intent in) {
        super.onNewIntent(in);
        // Replacing the stored intent makes later getIntent calls return this new intent instead
        // of the one that first launched the activity.
        setIntent(in);
        System.out.println("onnewintent-------------------------------------");
    }

    @Override
    public final void onDestroy() {
        // The restart broadcast is sent before super.onDestroy, while the activity is still a
        // valid context.
        Intent in = new Intent();
        in.setAction("restartservice");
        in.setPackage(this.getPackageName());
        in.setClass(this, Restarter.class);
        this.sendBroadcast(in);
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    Intent in = new Intent(this, MyVpnService.class);
                    // Address and port come from the TextViews, so the service connects to
                    // whatever server is currently displayed; both are passed as strings.
                    String server_address = HomeActivity.domainText.getText().toString();
                    String server_port = HomeActivity.portText.getText().toString();
                    in.putExtra("server_address", server_address);
                    in.putExtra("server_port", server_port);

                    ActivityManager manager = (ActivityManager)
                            getSystemService(Context.ACTIVITY_SERVICE);
                    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                        if (MyVpnService.class.getName().equals(service.service.getClassName())) {
                            Log.d("Service status", "Running");
                            // Returning here also skips the break, so nothing more happens and an
                            // already running service keeps its current server.
                            return;
                        }
                    }

                    Log.d("Service status", "Not running");
                    System.err.println("the servicce in not ruuing  ,  start------");
                    startService(in);
                }
                break;
            case 3456:
                if (resultCode == RESULT_OK) {
                    // data and its extras must be present with the keys name, pt, location and
                    // flag, or this throws a NullPointerException.
                    String choiceddomain = data.getExtras().getString("name");
                    String choicedport = data.getExtras().getString("pt");
                    String lc = data.getExtras().getString("location");
                    String imu = data.getExtras().getString("flag");
                    System.out.println("get the server and key: " + choiceddomain + "   value:" + choicedport);
                    SharedPreferences sp = this.getSharedPreferences("init_server", MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("server_imgurl", imu);
                    edit.putString("server_location", lc);
                    edit.putString("server_domain", choiceddomain);
                    edit.putString("server_port", choicedport);
                    // A server picked from the list is always saved with load "0" and type 0,
                    // whatever it had before.
                    edit.putString("server_load", "0");
                    edit.putString("server_type", String.valueOf(0));
                    // The synchronous commit means the next onCreate reads this server and skips
                    // the API request.
                    edit.commit();
                    Glide.with(this).load(imu).into(flagImage);
                    locationText.setText(lc);
                    domainText.setText(choiceddomain);
                    portText.setText(choicedport);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // instance is set before super.onCreate, so other classes can reach this activity during
        // creation.
        HomeActivity.instance = this;
        super.onCreate(savedInstanceState);
        DatabaseHelper dbHelper = new DatabaseHelper(this,
                "shark.db", null, 5);
        this.setContentView(R.layout.home_activity);
        this.getSupportActionBar().hide();
        flagImage = (ImageView) this.findViewById(R.id.flagImageV);
        locationText = (TextView) this.findViewById(R.id.locationText);
        domainText = (TextView) this.findViewById(R.id.domainText);
        portText = (TextView) this.findViewById(R.id.portText);
        SharedPreferences sp = this.getSharedPreferences("init_server", MODE_PRIVATE);
        ServerInfo serverInfo = null;
        if (sp != null) {
            // These defaults apply when no server was ever saved, so a first launch always takes
            // the API branch below.
            String imgurl = sp.getString("server_imgurl", "https://vpnserver.example/public/images/nation/united.png");
            String location = sp.getString("server_location", " US / San Francisco");
            String domain = sp.getString("server_domain", "vpnserver.example");
            String port = sp.getString("server_port", "8443");
            String load = sp.getString("server_load", "90%");
            // server_type is stored as a string and parsed here; a non-numeric value would throw
            // NumberFormatException.
            int type = Integer.parseInt(sp.getString("server_type", "0"));
            serverInfo = new ServerInfo();
            serverInfo.imageUrl = imgurl;
            serverInfo.location = location;
            serverInfo.domain = domain;
            serverInfo.port = port;
            serverInfo.load = load;
            serverInfo.type = type;
        }
        //default server: ask the api for one
        if (serverInfo.domain.equals("vpnserver.example")) {
            // The Handler binds to the main looper because onCreate runs there; it goes to
            // ResponseCallback with a Gson and mode 0.
            final OkHttpClient fastClient = new OkHttpClient();
            final Handler fastHandle = new Handler();
            Gson fastreauest = new Gson();
            Request.Builder fastBuilder = new Request.Builder();
            fastBuilder.url("https://www.vpnserver.example/api/oneserver");
            Request fra = fastBuilder.build();
            fastClient.newCall(fra).enqueue(new ResponseCallback(this, fastreauest, fastHandle, 0));
        } else {
            String imageUrl = serverInfo.imageUrl;
            Glide.with(this).load(imageUrl).into(flagImage);
            locationText.setText(serverInfo.location);
            domainText.setText(serverInfo.domain);
            portText.setText(serverInfo.port);
        }

        uptimeText = (TextView) this.findViewById(R.id.uptimeText);
        trafficText = (TextView) this.findViewById(R.id.trafficText);
        statusText = (TextView) this.findViewById(R.id.statusText);
        // Status always starts as not connected, even if MyVpnService is already running.
        statusText.setText("Not connect");

        ((ImageView) this.findViewById(R.id.userCenter)).setOnClickListener(new HomeClickListener(this, 0));
        ((ImageView) this.findViewById(R.id.btnsettings)).setOnClickListener(new HomeClickListener(this, 1));
        connectPanel = (RelativeLayout) this.findViewById(R.id.connectPanel);

        // HomeClickListener picks its action from the integer: 0 for userCenter, 1 for settings, 2
        // for the connect panel.
        connectPanel.setOnClickListener(new HomeClickListener(this, 2));
        vpnSwitch = (SwitchCompat) this.findViewById(R.id.connectSwitch);
        vpnSwitch.setOnCheckedChangeListener(new VpnSwitchListener(this));

    }

}
