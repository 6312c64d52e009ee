/*
 * Handles the OkHttp results of two requests, selected by which constructor set mode. In mode 0 it
 * parses a message list, takes each message's text for the app locale, splits it into a title and
 * a subtitle, and posts the LabelPair list in a ResultTask; errors post a NetworkErrorTask. In
 * mode 1 it parses a version check: a server version above BaseApplication.VERSION opens
 * VersionActivity and finishes MainActivity. Every other mode 1 outcome asks MainActivity to
 * schedule the next word check. Results reach the screen only through the handler, because OkHttp
 * calls these methods on its own threads.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.ListView;

import com.example.evmeza.BaseApplication;
import com.example.evmeza.ListMessageActivity;
import com.example.evmeza.MainActivity;
import com.example.evmeza.VersionActivity;
import com.example.evmeza.vo.CheckVersion;
import com.example.evmeza.vo.ListMessageResponse;
import com.example.evmeza.vo.Message;
import com.example.evmeza.vo.Res;
import com.example.evmeza.vo.WordName;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import tasks.ResultTask;
import util.LocaleManager;

public final class ListMessageCallback implements Callback {
    /**
     * 0 for the message list, 1 for the version check; it decides every branch in both callbacks.
     */
    public final int mode;
    public final BaseActivity activity;
    public final Handler handler;
    public final Gson gson;
    /**
     * Holds the WordName in mode 1 and the ListView in mode 0.
     */
    public final Object extra;

    /**
     * Version-check mode; the WordName is handed back to scheduleWordCheck on every path except a
     * newer version.
     */
    public ListMessageCallback(MainActivity mainActivity, Handler mHandler, WordName wordName, Gson gsonImpl) {
        this.mode = 1;
        this.activity = mainActivity;
        this.handler = mHandler;
        this.extra = wordName;
        this.gson = gsonImpl;
    }

    /**
     * Message-list mode; the activity must be a ListMessageActivity, since later steps cast to it.
     */
    public ListMessageCallback(ListMessageActivity listMessageActivity, Handler mHandler, Gson gsonImpl, ListView listView1) {
        this.mode = 0;
        this.activity = listMessageActivity;
        this.handler = mHandler;
        this.gson = gsonImpl;
        this.extra = listView1;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (this.mode) {
            case 0:
                // An HTTP error status posts kind 1, which NetworkErrorTask treats like every
                // other kind.
                if (!response.isSuccessful()) {
                    handler.post(new NetworkErrorTask(this, 1));
                    return;
                } else {
                    // The type token keeps the generic Res<ListMessageResponse> type, which a
                    // plain class literal would lose to erasure.
                    Type resultType = new ListMessageTypeToken().getType();
                    Reader reader = response.body().charStream();
                    Res<ListMessageResponse> res = (Res<ListMessageResponse>)
                            this.gson.fromJson(reader, resultType);
                    // Only code 0 counts as success; any other code posts kind 2.
                    if(res.getCode().intValue() == 0) {
                        List<Message> messages = res.getData().items;
                        List<LabelPair> list = new ArrayList();
                        Locale locak = LocaleManager.getAppLocale(((ListMessageActivity)this.activity).getApplicationContext());
                        System.out.println("locak is ----->"+locak);
                            for(Message items: messages){
                            String test=null;
                                // Only exact matches pick a translation: a locale such as zh_CN is
                                // not equal to Locale.CHINESE (zh) and falls through to the
                                // default message.
                                if(locak.equals(Locale.CHINESE)){
                                    test = items.getCHINESE();
                                    System.out.println("items===="+test);
                                }else if(locak.equals(Locale.ENGLISH)){
                                    test =items.getENGLISH();
                                    System.out.println("items===="+test);
                                }else if(locak.equals(Locale.TRADITIONAL_CHINESE)){
                                    test = items.getTRADITIONAL_CHINESE();
                                    System.out.println("items===="+test);
                                }else {
                                    test =items.getDefault_message();
                                    System.out.println("items===="+test);
                                }
                        // drop the first and last character and split at the last '-'
                        int i = test.lastIndexOf("-");
                        // For example "(abc-def)" has its last '-' at index 4, so the title is
                        // substring(5, 8) = "def" and the subtitle substring(1, 4) = "abc"; a text
                        // with no '-' gives i = -1 and substring(1, -1) throws.
                        String str2 = test.substring(i + 1,test.length()-1);
                        String str1 = test.substring(1,i);
                        LabelPair lpt = new LabelPair();
                        lpt.title = str2;
                        lpt.subtitle = str1;
                        list.add(lpt);
                            }

                        // The pairs are posted together in one ResultTask of kind 4, after every
                        // message has been split.
                        handler.post(new ResultTask(this, 4, list));
                    } else {
                        handler.post(new NetworkErrorTask(this, 2));
                    }
                }
                return;
            // Every outcome except a newer server version schedules the next word check, and so
            // does an IOException in onFailure.
            case 1:
                Log.d("websocket", "get the version :onResponse");
                MainActivity mainActivityOnly;
                if (!response.isSuccessful()) {
                    mainActivityOnly = (MainActivity)this.activity;
                    MainActivity.scheduleWordCheck(mainActivityOnly, this.handler, (WordName)this.extra);
                } else {
                    Type resultType = new CheckVersionTypeToken().getType();
                    Reader reader = response.body().charStream();
                    Res res = (Res)this.gson.fromJson(reader, resultType);
                    if (res.getCode().intValue() == 0) {
                        String version = ((CheckVersion)res.getData()).version;
                        // The version is compared as a decimal number, so "1.10" equals 1.1 and
                        // ranks below 1.2; a non-numeric version makes the BigDecimal constructor
                        // throw NumberFormatException.
                        BigDecimal bigDecimal = new BigDecimal(version);
                        BigDecimal currentVersion = BaseApplication.VERSION;
                        Log.d("websocket", "get the version :" + bigDecimal);
                        int comparison = bigDecimal.compareTo(currentVersion);
                        // BigDecimal.compareTo returns only -1, 0 or 1, so 1 means the server
                        // version is strictly higher.
                        if (comparison == 1) {
                            Log.d("websocket", "get the version >  old ");
                            mainActivityOnly = (MainActivity) this.activity;
                            Intent intent = new Intent(mainActivityOnly, VersionActivity.class);
                            // The main activity is finished right after the version screen starts,
                            // and no next word check is scheduled on this path.
                            mainActivityOnly.startActivity(intent);
                            mainActivityOnly.finish();
                        } else {
                            mainActivityOnly = (MainActivity) this.activity;
                            MainActivity.scheduleWordCheck(mainActivityOnly, this.handler, (WordName) this.extra);
                        }
                    } else {
                        mainActivityOnly = (MainActivity) this.activity;
                        MainActivity.scheduleWordCheck(mainActivityOnly, this.handler, (WordName) this.extra);
                    }
                }
        }
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        switch(this.mode) {
            case 0:
                e.printStackTrace();
                // A transport failure posts kind 0, which shows the same toast as an HTTP error.
                this.handler.post(new NetworkErrorTask(this, 0));
                return;
            case 1:
                MainActivity mainActivity = (MainActivity)this.activity;
                MainActivity.scheduleWordCheck(mainActivity, this.handler, (WordName)this.extra);
        }
    }
}
