// Stand-in for Glide's StandardGifDecoder: every frame and delay of a real GIF, read with the JDK's javax.imageio GIF reader.
package com.bumptech.glide.gifdecoder;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.MemoryCacheImageInputStream;

public class StandardGifDecoder {
    private final GifBitmapProvider provider;
    protected int width, height;
    // Per frame: x, y, width, height, delay (ms), disposal (2 to background, 3 to previous), blend (1 alpha, 0 replace)
    protected final List<int[]> frames = new ArrayList<>();
    private final List<BufferedImage> images = new ArrayList<>();
    private int index = -1, composed = -1;
    private int[] canvas, saved;

    public StandardGifDecoder(GifBitmapProvider provider) {
        this.provider = provider;
    }

    // 0: read, 1: format error
    public int read(InputStream is, int contentLength) {
        // A null stream also gives 1 here, where Glide's decoder gives 2, its open error.
        try {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(new MemoryCacheImageInputStream(is));
            Node screen = child(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"), "LogicalScreenDescriptor");
            width = attr(screen, "logicalScreenWidth");
            height = attr(screen, "logicalScreenHeight");
            for (int i = 0, n = reader.getNumImages(true); i < n; i++) {
                Node meta = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                Node d = child(meta, "ImageDescriptor"), g = child(meta, "GraphicControlExtension");
                BufferedImage image = reader.read(i);
                // Delays under 20 ms play at 100 ms, as browsers do
                int delay = g == null ? 0 : attr(g, "delayTime");
                String disposal = g == null ? "" : ((Element) g).getAttribute("disposalMethod");
                int[] f = {attr(d, "imageLeftPosition"), attr(d, "imageTopPosition"), image.getWidth(), image.getHeight(),
                        (delay < 2 ? 10 : delay) * 10, disposal.equals("restoreToBackgroundColor") ? 2 : disposal.equals("restoreToPrevious") ? 3 : 0, 1};
                width = Math.max(width, f[0] + f[2]);
                height = Math.max(height, f[1] + f[3]);
                frames.add(f);
                images.add(image);
            }
            return 0;
        } catch (IOException | RuntimeException e) {
            return 1;
        }
    }

    private static Node child(Node parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeName().equals(name)) return n;
        return null;
    }

    private static int attr(Node node, String name) {
        return Integer.parseInt(((Element) node).getAttribute(name));
    }

    // ARGB pixels of frame i at its own size
    protected int[] pixels(int i) {
        BufferedImage image = images.get(i);
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    public void advance() {
        if (!frames.isEmpty()) index = (index + 1) % frames.size();
    }

    public int getCurrentFrameIndex() {
        return index;
    }

    public int getFrameCount() {
        return frames.size();
    }

    public int getNextDelay() {
        return index < 0 ? 0 : frames.get(index)[4];
    }

    public void resetFrameIndex() {
        index = -1;
    }

    public void clear() {
        frames.clear();
        images.clear();
        canvas = saved = null;
        index = composed = -1;
    }

    // The current frame composed at full size on the frames before it; a new bitmap each call.
    public Bitmap getNextFrame() {
        if (index < 0) return null;
        if (canvas == null || index < composed) {
            canvas = new int[width * height];
            composed = -1;
        }
        while (composed < index) {
            if (composed >= 0) dispose(frames.get(composed));
            int[] f = frames.get(++composed), px = pixels(composed);
            if (px == null) {
                canvas = null;
                return null;
            }
            if (f[5] == 3) saved = canvas.clone();
            for (int y = 0; y < f[3] && f[1] + y < height; y++)
                for (int x = 0; x < f[2] && f[0] + x < width; x++) {
                    int k = (f[1] + y) * width + f[0] + x, p = px[y * f[2] + x];
                    canvas[k] = f[6] == 0 ? p : over(p, canvas[k]);
                }
        }
        Bitmap bitmap = provider.obtain(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(canvas, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Disposal to background always clears to transparent here, where Glide's decoder can fill
     * with the stream's background colour.
     */
    private void dispose(int[] f) {
        if (f[5] == 3) canvas = saved;
        else if (f[5] == 2)
            for (int y = f[1]; y < Math.min(height, f[1] + f[3]); y++)
                Arrays.fill(canvas, y * width + f[0], y * width + Math.min(width, f[0] + f[2]), 0);
    }

    // Source-over of unpremultiplied ARGB colours
    private static int over(int s, int d) {
        int sa = s >>> 24, da = (d >>> 24) * (255 - sa) / 255, a = sa + da, c = 0;
        if (sa == 255 || a == 0) return sa == 255 ? s : 0;
        for (int sh = 0; sh < 24; sh += 8)
            c |= ((((s >> sh) & 255) * sa + ((d >> sh) & 255) * da) / a) << sh;
        return a << 24 | c;
    }
}
