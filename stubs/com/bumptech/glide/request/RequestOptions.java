// Stand-in for Glide's RequestOptions (no cache is kept, so the signature changes nothing).
package com.bumptech.glide.request;

import com.bumptech.glide.signature.ObjectKey;

public class RequestOptions {
    public RequestOptions signature(ObjectKey signature) {
        return this;
    }
}
