// Stand-in for Glide's RequestManager (see Glide.java).
package com.bumptech.glide;

import android.content.Context;

public final class RequestManager {
    public final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(String url) {
        // The manager's context is not passed on, unlike Glide, whose builders load through it.
        return new RequestBuilder(url);
    }
}
