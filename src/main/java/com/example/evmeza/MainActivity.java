/*
 * Launch screen. It reads three saved strings from "polist_setting" and builds a WordName only
 * when all three are non-empty. It then asks the version endpoint for updates. ListMessageCallback
 * gets this activity, a main-thread Handler, that WordName (possibly null) and a Gson.
 * scheduleWordCheck lets other code run a WordCheckTask with argument 5 one second after it is
 * called.
 */
package com.example.evmeza;

import task.WordCheckTask;

import app.ui.BaseActivity;
import app.ui.ListMessageCallback;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.example.evmeza.vo.WordName;

import com.google.gson.Gson;

public class MainActivity extends BaseActivity {

    public final OkHttpClient updateClient = new OkHttpClient();

    // runs the word check one second later
    public static void scheduleWordCheck(MainActivity activity,
                                         Handler handler, WordName wordName) {
        // postDelayed runs the task on the handler's thread after 1000 ms, unless the handler's
        // looper has quit by then.
        handler.postDelayed((new WordCheckTask(activity, 5, wordName)), 1000);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.main_activity);
        this.getSupportActionBar().hide();
        Context context = this.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("polist_setting", MODE_PRIVATE);
        String currName = sp.getString("polist_setting_Name", "");
        String currWord = sp.getString("polist_setting_Word", "");
        String pln = sp.getString("polist_setting_plane", "");
        // myWords stays null if any key is missing or empty; the callback then receives null.
        WordName myWords = null;
        if (currName != null && !currName.equals("") &&
                currWord != null && !currWord.equals("") &&
                pln != null && !pln.equals("")) {
            myWords = new WordName(currName, currWord, pln);
        }

        final Handler updateHandler = new Handler();
        Gson nameWords = new Gson();
        Request.Builder wordReqBuilder = new Request.Builder();
        wordReqBuilder.url("https://www.vpnserver.example/api/getnewversion/android");
        Request wordRequest = wordReqBuilder.build();
        // The request runs in the background, and the callback gets the handler to return to the
        // main thread.
        updateClient.newCall(wordRequest).enqueue(new ListMessageCallback(this, updateHandler, myWords, nameWords));
    }

}
