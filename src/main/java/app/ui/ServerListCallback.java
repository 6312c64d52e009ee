/*
 * Handles the server-list request on OkHttp's threads and ends every outcome by posting an
 * AdapterUpdateTask, which binds items to the list view. A code-0 response appends the servers to
 * items and also saves them as JSON under the "CacheServerInfoListSP" preferences name and key. An
 * error status or a failed call instead rebuilds ListServerItem objects from the cache returned by
 * AppPreferences.loadServers and appends those. This class only appends to items and never clears
 * it, so each call adds to what is already in the list.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.ListView;

import com.example.evmeza.ListServerActivity;
import com.example.evmeza.vo.ListServerItem;
import com.example.evmeza.vo.ListServerItemResponse;
import com.example.evmeza.vo.Res;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import storage.AppPreferences;
import storage.CachedServer;
import storage.ServerCache;

/**
 * Fills items with the server list and posts AdapterUpdateTask. When isSuccessful() is false or the
 * request throws, the cached servers are shown instead.
 */
public final class ServerListCallback implements Callback {
    public final ListServerActivity activity;
    /**
     * AdapterUpdateTask wraps this same list in its adapter.
     */
    public final List items;
    public final Handler handler;
    public final ListView listView;
    public final Gson gson;

    public ServerListCallback(ListServerActivity activity, ArrayList arrayList, Handler mhandle, ListView listView1, Gson gsonImpl) {
        this.activity = activity;
        this.items = arrayList;
        this.handler = mhandle;
        this.listView = listView1;
        this.gson = gsonImpl;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        Context context = this.activity;

        // A non-2xx status falls back to the cached servers and posts kind 1.
        if (!response.isSuccessful()) {
            ArrayList itemListServerItem = new ArrayList();
            ServerCache cacheData = new AppPreferences(context, 1).loadServers();

            // A null cache adds nothing, but the adapter is still rebuilt, so the loading dialog
            // still closes.
            if (cacheData!= null) {
                for (CachedServer cacheItem : (List<CachedServer>) cacheData.servers) {
                    ListServerItem item = new ListServerItem();
                    item.setImgUrl(cacheItem.imgUrl);
                    // The cache keeps no server id, so every rebuilt item gets 0.
                    item.setServerId(0);
                    item.setServerDomain(cacheItem.serverDomain);
                    item.setServerLocation(cacheItem.serverLocation);
                    item.setServerLoad(cacheItem.serverLoad);
                    item.setPayType(cacheItem.payType);
                    // Ports are cached as text; a stored value that is not an integer makes
                    // parseInt throw here.
                    item.setServerPort(Integer.parseInt(cacheItem.serverPort));
                    itemListServerItem.add(item);
                }
            }
            this.items.addAll(itemListServerItem);
            this.handler.post(new AdapterUpdateTask(this,1));
        } else {
            System.err.println("respose:---" + response.body().charStream());
            Type resultType = new ListServerItemResponseTypeToken().getType();
            Reader reader = response.body().charStream();
            Res nowRes = (Res)this.gson.fromJson(reader, resultType);
            // Any code other than 0 leaves both items and the cache unchanged, and the adapter is
            // still rebuilt with kind 2.
            if (nowRes.getCode().intValue() == 0) {
                List<ListServerItem> endPointList = ((ListServerItemResponse)nowRes.getData()).items;
                SharedPreferences preferences = context.getSharedPreferences("CacheServerInfoListSP", Context.MODE_PRIVATE);
                ArrayList itemListCacheItem = new ArrayList();
                // each server is kept in the cache list for the offline fallback
                for (ListServerItem item : endPointList) {
                    itemListCacheItem.add(new CachedServer(item.getServerDomain(),
                    item.getServerLocation(),
                    item.getImgUrl(),
                    String.valueOf(item.getServerPort()),
                    item.getPayType(),
                    item.getServerLoad()));
                }
                ServerCache cacheData = new ServerCache(itemListCacheItem);
                SharedPreferences.Editor editor = preferences.edit();
                Gson gson2 = new Gson();
                StringWriter writer = new StringWriter();
                try {
                    // Writing through a JsonWriter can throw a checked IOException, which is
                    // rethrown unchecked as JsonIOException and leaves onResponse.
                    gson2.toJson(cacheData, ServerCache.class, gson2.newJsonWriter(writer));
                } catch (IOException e) {
                    throw new JsonIOException(e);
                }
                String json = writer.toString();
                editor.putString("CacheServerInfoListSP", json);
                // commit() writes synchronously before returning; this method already runs off the
                // main thread.
                editor.commit();

                // Servers are appended only after the cache write, so a serialization failure
                // leaves items unchanged.
                this.items.addAll(endPointList);
            }

            handler.post(new AdapterUpdateTask(this,2));
        }
    }

    /**
     * Same cache fallback as a response where isSuccessful() is false, posted with kind 0.
     */
    @Override
    public final void onFailure(Call call, IOException e) {
        AppPreferences cacheData = new AppPreferences(activity, 1);
        ServerCache cacheData2 = cacheData.loadServers();
        ArrayList itemListServerItem = new ArrayList();
        if (cacheData2 != null) {
            for(CachedServer cacheItem: (List<CachedServer>) cacheData2.servers){
                ListServerItem item = new ListServerItem();
                item.setImgUrl(cacheItem.imgUrl);
                item.setServerId(0);
                item.setServerDomain(cacheItem.serverDomain);
                item.setServerLocation(cacheItem.serverLocation);
                item.setServerLoad(cacheItem.serverLoad);
                item.setPayType(cacheItem.payType);
                item.setServerPort(Integer.parseInt(cacheItem.serverPort));
                itemListServerItem.add(item);
            }
        }
        items.addAll(itemListServerItem);
        // Kind 0 marks a failed call; AdapterUpdateTask runs the same steps for every kind.
        AdapterUpdateTask updateTask = new AdapterUpdateTask(this,0);
        handler.post(updateTask);
    }
}
