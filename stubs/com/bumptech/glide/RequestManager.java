// Stand-in for Glide's RequestManager: starts a load for a context.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.RequestOptions;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    // Nothing is cached, so a cache signature changes nothing.
    public RequestManager setDefaultRequestOptions(RequestOptions options) {
        // Every option is dropped here, not only cache signatures, unlike Glide.
        return this;
    }

    // model: a Uri or a resource id
    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<>(context, model);
    }
}
