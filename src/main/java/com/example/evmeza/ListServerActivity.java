package com.example.evmeza;

import builder.DialogBuilder;
import builder.RequestBuilder;

import app.ui.BaseActivity;
import app.ui.ClickHandler;
import app.ui.ItemClickHandler;
import app.ui.ServerListCallback;

import util.ServerInfo;

import http.HttpClient;
import http.HttpClientBuilder;
import http.Request;

import net.Call;

import dialog.AlertParams;
import dialog.AppDialog;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import core.ResultHolder;

/**
 * Loads the server list from the API. Tapping a row is handled by ItemClickHandler, which uses the
 * same list.
 */
public class ListServerActivity extends BaseActivity {

    public final HttpClient serverClient;

    public AppDialog loadingDialog;

    public ListServerActivity() {
        final HttpClientBuilder builder = new HttpClientBuilder();
        builder.connectTimeout(TimeUnit.SECONDS);
        builder.readTimeout(TimeUnit.SECONDS);
        // The client is built in the constructor with both timeouts in seconds, so it exists
        // before onCreate enqueues the request.
        this.serverClient = new HttpClient(builder);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.list_server_activity);
        this.getSupportActionBar().hide();
        DialogBuilder dd = new DialogBuilder(this);
        AlertParams prams = (AlertParams) dd.params;
        // The loading dialog cannot be dismissed by the user. It remains until code calls
        // loadingDialog.
        prams.cancelable = false;
        prams.viewLayoutResId = R.layout.alert_dialog_custom;
        loadingDialog = dd.create();
        loadingDialog.show();
        ListView serverList = (ListView) this.findViewById(R.id.server_list);
        // This one list object goes to both the reply callback and the item click handler, so both
        // share its contents.
        List<ServerInfo> servers = new ArrayList<ServerInfo>();
        final Handler serverHandler = new Handler();
        ResultHolder nameWords = new ResultHolder();
        RequestBuilder serverBuilder = new RequestBuilder();
        serverBuilder.url("https://www.vpnserver.example/api/listserver");
        Request serverRequest = serverBuilder.build();
        Call wordCall = new Call(serverClient, serverRequest);
        wordCall.enqueue(new ServerListCallback(this, servers, serverHandler, serverList, nameWords));
        // The listener is attached right after enqueue, before the reply arrives. Until then the
        // list behind it is still empty.
        serverList.setOnItemClickListener((new ItemClickHandler(this, 0, servers)));
        ((ImageView) this.findViewById(R.id.btn_message_back)).setOnClickListener(new ClickHandler(2, this));
    }
}
