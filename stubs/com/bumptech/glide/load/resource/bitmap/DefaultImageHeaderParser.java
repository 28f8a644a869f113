// Stand-in for Glide's DefaultImageHeaderParser: reads an image's type from its magic bytes.
package com.bumptech.glide.load.resource.bitmap;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class DefaultImageHeaderParser implements ImageHeaderParser {
    @Override
    public ImageType getType(InputStream is) throws IOException {
        String h = new String(Arrays.copyOf(is.readNBytes(30), 30), StandardCharsets.ISO_8859_1);
        if (h.startsWith("GIF8")) return ImageType.GIF;
        // PNG colour types 3 (palette, may carry tRNS), 4 and 6 can hold alpha
        if (h.startsWith("\u0089PNG\r\n\u001a\n")) return h.charAt(25) >= 3 ? ImageType.PNG_A : ImageType.PNG;
        // JPEG and any other type not checked above falls to UNKNOWN in this stub; Glide's parser
        // reports JPEG as JPEG.
        if (!h.startsWith("RIFF") || !h.startsWith("WEBP", 8)) return ImageType.UNKNOWN;
        // VP8X: alpha flag in its flags byte; VP8L: alpha bit (bit 28) of the header after the 0x2f signature
        boolean alpha = h.startsWith("VP8X", 12) ? (h.charAt(20) & 0x10) != 0 : h.startsWith("VP8L", 12) && (h.charAt(24) & 0x10) != 0;
        return alpha ? ImageType.WEBP_A : ImageType.WEBP;
    }
}
