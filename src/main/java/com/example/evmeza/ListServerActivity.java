/*
 * Shows a loading dialog that cannot be cancelled and fetches the server list from the API with
 * 10-second connect and read timeouts. ServerListCallback gets the same servers list that
 * ItemClickHandler (mode 0) reads on taps. It also gets the ListView, a main-thread Handler and a
 * Gson. The back image uses ClickHandler mode 2.
 */
package com.example.evmeza;

import builder.DialogBuilder;

import app.ui.BaseActivity;
import app.ui.ClickHandler;
import app.ui.ItemClickHandler;
import app.ui.ServerListCallback;

import com.example.evmeza.vo.ListServerItem;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import dialog.AlertParams;
import dialog.AppDialog;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;

public class ListServerActivity extends BaseActivity {

    public final OkHttpClient serverClient;

    public AppDialog loadingDialog;

    /**
     * Each timeout is 10 seconds, so a stalled connect or read fails after about 10 s instead of
     * waiting on OkHttp's defaults.
     */
    public ListServerActivity() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        this.serverClient = builder.build();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.list_server_activity);
        this.getSupportActionBar().hide();
        DialogBuilder dd = new DialogBuilder(this);
        AlertParams prams = dd.params;
        prams.cancelable = false;
        prams.viewLayoutResId = R.layout.alert_dialog_custom;
        loadingDialog = dd.create();
        loadingDialog.show();
        ListView serverList = (ListView) this.findViewById(R.id.server_list);
        // One list instance is shared, so items the callback adds are the ones the click handler
        // indexes into.
        ArrayList<ListServerItem> servers = new ArrayList<ListServerItem>();
        final Handler serverHandler = new Handler();
        Gson nameWords = new Gson();
        Request.Builder serverBuilder = new Request.Builder();
        serverBuilder.url("https://www.vpnserver.example/api/listserver");
        Request serverRequest = serverBuilder.build();
        serverClient.newCall(serverRequest).enqueue(new ServerListCallback(this, servers, serverHandler, serverList, nameWords));
        // The listener is attached at once; until the response fills servers, the list is empty
        // and no item can be clicked.
        serverList.setOnItemClickListener((new ItemClickHandler(this, 0, servers)));
        ((ImageView) this.findViewById(R.id.btn_message_back)).setOnClickListener(new ClickHandler(2, this));
    }
}
