/*
 * Handles OkHttp responses for three different requests, chosen by kind: 0 loads the default
 * server for HomeActivity, 1 completes a device unbind, and any other value (the three-argument
 * constructor uses 2) refreshes the cached server list for SettingActivity. host, helper and
 * target change meaning with kind, and each branch casts them to the types it expects. OkHttp
 * calls these methods off the main thread, so results that touch the UI are posted through a
 * Handler as a DispatchTask, UnbindResultTask or ServerListTask carrying an outcome code.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.example.evmeza.HomeActivity;
import com.example.evmeza.MainActivity;
import com.example.evmeza.SettingActivity;
import com.example.evmeza.vo.ListServerItem;
import com.example.evmeza.vo.ListServerItemResponse;
import com.example.evmeza.vo.Res;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import storage.AppPreferences;
import storage.CachedServer;
import storage.ServerCache;
import tasks.DispatchTask;
import util.ServerInfo;

public final class ResponseCallback implements Callback {
    /**
     * Selects the branch in both onResponse and onFailure; it is fixed at construction.
     */
    public final int kind;
    public final Object host;
    public final Object helper;
    public final Object target;

    /**
     * Builds the server-list variant: host is the SettingActivity, target is the Handler that
     * receives results, and helper is the Gson parser.
     */
    public ResponseCallback(SettingActivity settingActivity, Handler handler, Gson objectMapper) {
        this.kind = 2;
        this.host = settingActivity;
        this.target = handler;
        this.helper = objectMapper;
    }

    /**
     * The generic form; callers must pass objects of the types that the chosen kind casts to.
     */
    public ResponseCallback(Object host, Object helper, Object target, int kind) {
        this.kind = kind;
        this.host = host;
        this.helper = helper;
        this.target = target;
    }

    private final void ignoreFailure(IOException e) {}

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        switch (this.kind) {
            case 0:
                // A non-success HTTP status or a non-zero result code leaves the stored server
                // untouched and posts nothing.
                if (response.isSuccessful()) {
                    Type type = new ListServerResultToken().getType();
                    Reader reader = response.body().charStream();
                    Gson objectMapper = (Gson) this.helper;
                    // The type token makes getData return a ListServerItem.
                    Res res = (Res) objectMapper.fromJson(reader, type);
                    if (res.getCode().intValue() == 0) {
                        ListServerItem listServerItem = (ListServerItem) res.getData();
                        SharedPreferences sharedPreferences = ((HomeActivity) this.host).getSharedPreferences("init_server", Context.MODE_PRIVATE);
                        String imgUrl = listServerItem.getImgUrl();
                        String serverLocation = listServerItem.getServerLocation();
                        String serverDomain = listServerItem.getServerDomain();
                        String serverPort = String.valueOf(listServerItem.getServerPort());
                        String serverLoad = listServerItem.getServerLoad();
                        int payType = listServerItem.getPayType();
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString("server_imgurl", imgUrl);
                        edit.putString("server_location", serverLocation);
                        edit.putString("server_domain", serverDomain);
                        edit.putString("server_port", serverPort);
                        edit.putString("server_load", serverLoad);
                        edit.putString("server_type", String.valueOf(payType));
                        // commit writes synchronously, so the read below sees these values.
                        edit.commit();
                        SharedPreferences savedPreferences = ((HomeActivity) this.host).getSharedPreferences("init_server", Context.MODE_PRIVATE);
                        ServerInfo serverConnItem = null;
                        if (savedPreferences != null) {
                            // Defaults apply only to keys absent after the commit; putString with
                            // a null value removes the key, so a null field from the server falls
                            // back to its default here.
                            String savedImgUrl = savedPreferences.getString("server_imgurl", "https://vpnserver.example/public/images/nation/united.png");
                            String savedLocation = savedPreferences.getString("server_location", " US / San Francisco");
                            String savedDomain = savedPreferences.getString("server_domain", "vpnserver.example");
                            String savedPort = savedPreferences.getString("server_port", "8443");
                            String savedLoad = savedPreferences.getString("server_load", "90%");
                            // server_type was just written as the decimal string of payType, so
                            // parseInt receives a number; "0" is used only if the key is missing.
                            int parseInt = Integer.parseInt(savedPreferences.getString("server_type", "0"));
                            serverConnItem = new ServerInfo();
                            serverConnItem.imageUrl = savedImgUrl;
                            serverConnItem.location = savedLocation;
                            serverConnItem.domain = savedDomain;
                            serverConnItem.port = savedPort;
                            serverConnItem.load = savedLoad;
                            serverConnItem.type = parseInt;
                        }
                        Handler handler = (Handler) this.target;
                        // Posting hands the ServerInfo to the Handler's thread before any view is
                        // updated.
                        handler.post(new DispatchTask(this, 3, serverConnItem));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                if (response.isSuccessful()) {
                    // Decodes with the parser owned by the UnbindingDevice's activity, which is
                    // reached through the UnbindRequest host.
                    Type resultType = new IntResultCallback().getType();
                    Object fromJson = ((UnbindingDevice) ((UnbindRequest) this.host).owner).activity.mapper.fromJson(response.body().charStream(), resultType);
                    int intValue = ((Res) fromJson).getCode();
                    UnbindingDevice unbindingDevice = (UnbindingDevice) ((UnbindRequest) this.host).owner;
                    // Outcomes sent to UnbindResultTask are 0 for a network failure, 1 for an HTTP
                    // error, 2 for result code 0 with non-zero data, and 3 for a non-zero result
                    // code; only code 0 with data 0 unbinds locally.
                    if (intValue == 0) {
                        if (((Integer) ((Res) fromJson).getData()).intValue() != 0) {
                            unbindingDevice.activity.handler.post(new UnbindResultTask(this, 2));
                            return;
                        }
                        ((DialogInterface) this.helper).dismiss();
                        SharedPreferences.Editor clearEditor = ((AppPreferences) this.target).preferences.edit();
                        clearEditor.clear();
                        clearEditor.commit();
                        Intent intent = new Intent();
                        intent.setClass(unbindingDevice.activity, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // This setFlags replaces the previous one, so the intent starts with
                        // NEW_TASK and CLEAR_TASK, removing the existing activities before
                        // MainActivity opens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        unbindingDevice.activity.startActivity(intent);
                        unbindingDevice.activity.finish();
                        return;
                    }
                    unbindingDevice.activity.handler.post(new UnbindResultTask(this, 3));
                    return;
                }
                ((UnbindingDevice) ((UnbindRequest) this.host).owner).activity.handler.post(new UnbindResultTask(this, 1));
                return;
            default:
                boolean successful = response.isSuccessful();
                Handler listHandler = (Handler) this.target;
                if (successful) {
                    // The list response's type token yields a ListServerItemResponse in data,
                    // whose items field holds the servers.
                    Type listType = new ListServerItemResponseTypeToken().getType();
                    Reader listReader = response.body().charStream();
                    Gson listMapper = (Gson) this.helper;
                    Res listRes = (Res) listMapper.fromJson(listReader, listType);
                    if (listRes.getCode().intValue() == 0) {
                        List<ListServerItem> items = ((ListServerItemResponse) listRes.getData()).items;
                        SharedPreferences cachePreferences = ((SettingActivity) this.host).getSharedPreferences("CacheServerInfoListSP", Context.MODE_PRIVATE);
                        ArrayList arrayList = new ArrayList();
                        // Each server is copied into a CachedServer, in the order received, with
                        // its port converted to a string.
                        for (ListServerItem serverItem : items) {
                            arrayList.add(new CachedServer(serverItem.getServerDomain(),
                            serverItem.getServerLocation(),
                            serverItem.getImgUrl(),
                            String.valueOf(serverItem.getServerPort()),
                            serverItem.getPayType(),
                            serverItem.getServerLoad()));
                        }
                        ServerCache cacheServerConnList = new ServerCache(arrayList);
                        SharedPreferences.Editor cacheEditor = cachePreferences.edit();
                        Gson writerMapper = new Gson();
                        StringWriter out = new StringWriter();
                        try {
                            // Serialising goes through a JsonWriter, whose IOException is checked,
                            // so it is rethrown as the unchecked JsonIOException.
                            writerMapper.toJson(cacheServerConnList, ServerCache.class, writerMapper.newJsonWriter(out));
                            // The whole list is stored as one JSON string under the same name as
                            // the preferences file.
                            cacheEditor.putString("CacheServerInfoListSP", out.toString());
                            cacheEditor.commit();
                        } catch (IOException e) {
                            throw new JsonIOException(e);
                        }
                    }
                    // Code 2 is posted after any successful HTTP response, even when the result
                    // code was non-zero and the cache was left unchanged.
                    listHandler.post(new ServerListTask(this, 2));
                    return;
                }
                // The failure is posted before the exception is thrown, so the UI is notified even
                // though the exception leaves onResponse.
                listHandler.post(new ServerListTask(this, 1));
                throw new IOException("Unexpected code " + response);
        }
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        switch (this.kind) {
            // A failed default-server request is ignored, and the stored values stay as they were.
            case 0:
                return;
            case 1:
                UnbindingDevice unbindingDevice = (UnbindingDevice) ((UnbindRequest) this.host).owner;
                unbindingDevice.activity.handler.post(new UnbindResultTask(this, 0));
                return;
            default:
                Handler handler = (Handler) this.target;
                // Code 0 marks a transport failure, distinct from the HTTP-error code 1 posted in
                // onResponse.
                handler.post(new ServerListTask(this, 0));
                e.printStackTrace();
                return;
        }
    }
}
