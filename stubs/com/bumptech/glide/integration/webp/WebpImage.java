// Stand-in for Glide's WebpImage: an animated WebP split into its ANMF frames.
package com.bumptech.glide.integration.webp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

public class WebpImage {
    public int width, height;
    // Per frame: x, y, width, height, duration (ms), disposal (2 to background), blend (1 alpha, 0 replace)
    public final List<int[]> frames = new ArrayList<>();
    // Each frame's bitstream as a standalone RIFF/WEBP file
    public final List<byte[]> files = new ArrayList<>();

    /**
     * Only ANMF chunks become frames, so a still WebP yields none; libwebp's demuxer, which the
     * library's native WebpImage uses, counts one frame for it.
     */
    public static WebpImage create(byte[] data) {
        WebpImage image = new WebpImage();
        ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        for (int pos = 12, size; pos + 8 <= data.length; pos += 8 + size + (size & 1)) {
            String id = new String(data, pos, 4, ISO_8859_1);
            size = in.getInt(pos + 4);
            int p = pos + 8;
            if (id.equals("VP8X")) {
                image.width = u24(data, p + 4) + 1;
                image.height = u24(data, p + 7) + 1;
            } else if (id.equals("ANMF")) {
                int w = u24(data, p + 6) + 1, h = u24(data, p + 9) + 1, flags = data[p + 15];
                image.frames.add(new int[] {u24(data, p) * 2, u24(data, p + 3) * 2, w, h, u24(data, p + 12), (flags & 1) * 2, (flags & 2) == 0 ? 1 : 0});
                image.files.add(wrap(data, p + 16, size - 16, w, h));
            }
        }
        return image;
    }

    private static int u24(byte[] b, int i) {
        return (b[i] & 255) | (b[i + 1] & 255) << 8 | (b[i + 2] & 255) << 16;
    }

    // A frame with an ALPH chunk needs a VP8X header (alpha flag, size) before it.
    private static byte[] wrap(byte[] data, int off, int len, int w, int h) {
        boolean alpha = new String(data, off, 4, ISO_8859_1).equals("ALPH");
        ByteBuffer out = ByteBuffer.allocate(12 + (alpha ? 18 : 0) + len).order(ByteOrder.LITTLE_ENDIAN);
        out.put("RIFF".getBytes(ISO_8859_1)).putInt(out.capacity() - 8).put("WEBP".getBytes(ISO_8859_1));
        if (alpha) out.put("VP8X".getBytes(ISO_8859_1)).putInt(10).putInt(0x10).putInt((w - 1) | (h - 1) << 24).putShort((short) ((h - 1) >> 8));
        return out.put(data, off, len).array();
    }
}
