// Stand-in for Glide's WebpFrameCacheStrategy (the stand-in decoder caches no frames).
package com.bumptech.glide.integration.webp.decoder;

public enum WebpFrameCacheStrategy {
    NONE
}
