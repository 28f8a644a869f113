// Stand-in for Glide's WebpHeaderParser: tells the WebP flavours apart by their first chunk.
package com.bumptech.glide.integration.webp;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class WebpHeaderParser {
    /**
     * No alpha variants here: a WebP with alpha falls under WEBP_LOSSLESS or WEBP_EXTENDED,
     * whereas the library's enum has separate WITH_ALPHA types.
     */
    public enum WebpImageType { WEBP_SIMPLE, WEBP_LOSSLESS, WEBP_EXTENDED, WEBP_EXTENDED_ANIMATED, NONE_WEBP }

    public static WebpImageType getType(InputStream is, ArrayPool arrayPool) throws IOException {
        String h = new String(Arrays.copyOf(is.readNBytes(21), 21), StandardCharsets.ISO_8859_1);
        if (!h.startsWith("RIFF") || !h.startsWith("WEBP", 8)) return WebpImageType.NONE_WEBP;
        switch (h.substring(12, 16)) {
            case "VP8 ": return WebpImageType.WEBP_SIMPLE;
            case "VP8L": return WebpImageType.WEBP_LOSSLESS;
            // 0x02 in the VP8X flags: animation
            case "VP8X": return (h.charAt(20) & 2) != 0 ? WebpImageType.WEBP_EXTENDED_ANIMATED : WebpImageType.WEBP_EXTENDED;
            default: return WebpImageType.NONE_WEBP;
        }
    }

    public static boolean isAnimatedWebpType(WebpImageType type) {
        return type == WebpImageType.WEBP_EXTENDED_ANIMATED;
    }
}
