// Stand-in for Glide's RequestBuilder (see Glide.java).
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RequestBuilder {
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();
    private static final Map<ImageView, RequestBuilder> PENDING = new WeakHashMap<>();

    public final String url;

    RequestBuilder(String url) {
        this.url = url;
    }

    public void into(ImageView view) {
        synchronized (PENDING) {
            PENDING.put(view, this);
        }
        Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            // Fetches through a plain URL stream with no memory or disk cache, unlike Glide, which
            // caches what it loads.
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.w("Glide", "Load failed for " + url + ": " + e);
            }
            Bitmap image = bitmap;
            main.post(() -> {
                synchronized (PENDING) {
                    if (PENDING.get(view) != this) {
                        return;
                    }
                    PENDING.remove(view);
                }
                if (image != null) {
                    view.setImageBitmap(image);
                }
            });
        });
    }
}
