/*
 * Shows a loading dialog that cannot be dismissed, then asks the message API for its list on a
 * background call. ListMessageCallback gets this activity, a main-thread Handler, a Gson and the
 * ListView to handle the response. The back image uses ClickHandler mode 1.
 */
package com.example.evmeza;

import builder.DialogBuilder;

import app.ui.BaseActivity;
import app.ui.ClickHandler;
import app.ui.ListMessageCallback;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import dialog.AlertParams;
import dialog.AppDialog;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;

public class ListMessageActivity extends BaseActivity {

    public final OkHttpClient messageClient = new OkHttpClient();

    /**
     * Public so code outside this class can close it, since the user cannot cancel it.
     */
    public AppDialog loadingDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.list_message_activity);
        this.getSupportActionBar().hide();
        DialogBuilder dd = new DialogBuilder(this);
        AlertParams prams = dd.params;
        // With cancelable false, back presses and outside taps leave the dialog open until code
        // dismisses it.
        prams.cancelable = false;
        prams.viewLayoutResId = R.layout.alert_dialog_custom;
        loadingDialog = dd.create();
        loadingDialog.show();
        ListView messageList = (ListView) this.findViewById(R.id.message_list);
        final Handler messageHandler = new Handler();
        Gson nameWords = new Gson();
        Request.Builder wordReqBuilder = new Request.Builder();
        wordReqBuilder.url("https://www.vpnserver.example/api/message");
        Request wordRequest = wordReqBuilder.build();
        // enqueue returns at once and OkHttp runs the callback on a background thread, which is
        // why a main-thread Handler is passed along.
        messageClient.newCall(wordRequest).enqueue(new ListMessageCallback(this, messageHandler, nameWords, messageList));
        ((ImageView) this.findViewById(R.id.btn_message_back)).setOnClickListener(new ClickHandler(1, this));
    }

}
