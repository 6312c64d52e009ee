// Stand-in for Glide (an AAR), only Glide.with(context).load(url).into(imageView): loads the bytes
// off the main thread, decodes them and sets the image; a newer into() on the same view wins.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {

    public static RequestManager with(Context context) {
        // Gives a new manager on each call, with no tie to the context's lifecycle as in Glide.
        return new RequestManager(context);
    }
}
