/*
 * Converts an image file into a sticker output file, taking an animated or a still path based on
 * the file's header. convert reads the type with Glide's header parsers. It opens a GIF, WebP or
 * PNG frame source when the file holds more than one frame and passes it to writeAnimated.
 * Anything else goes to writeStatic, which letterboxes a single bitmap into 512x512. writeAnimated
 * renders again with larger frame-skipping ratios until the output is small enough, and the two
 * isAnimated methods repeat convert's checks without writing anything.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import apng.PathSource;
import com.renrevan.imageio.IOUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.WebpHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import app.stickers.FrameSource;
import app.stickers.GifFrameSource;
import app.stickers.WebpFrameSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import streams.StreamUtils;

public abstract class ImageConverter {


    /**
     * Returns UNKNOWN when the file cannot be opened or read, which sends convert to writeStatic;
     * the stream is closed in finally however the parse ends.
     */
    public static ImageHeaderParser.ImageType getImageType(File file) {
        FileInputStream inputStream = null;
        ImageHeaderParser.ImageType type = ImageHeaderParser.ImageType.UNKNOWN;
        try {
            try {
                inputStream = new FileInputStream(file);
                type = new DefaultImageHeaderParser().getType(inputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return type;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Renders the source with ratio 1, 2, 3 and so on, overwriting outputFile each pass, and stops
     * at the first result under 512000 bytes; if none gets there, the last pass's file is kept.
     * The bound 0.5 * totalFrames means a source with fewer than 2 frames runs no pass, and 10
     * frames allow ratios 1 to 5.
     */
    public static void writeAnimated(FrameSource source, File outputFile) throws FileNotFoundException {
        long t0 = System.nanoTime();
        int totalFrames = source.getFrameCount();

        long t1;

        for (float r = 1; r <= 0.5f*totalFrames; r++) {
            // The previous pass left the source advanced, so each new FrameWriter starts from
            // wherever reset leaves it.
            source.reset();
            int frameCount = source.getFrameCount();

            IOUtils.renderAnimation(outputFile.getAbsolutePath(), new FrameWriter(source, frameCount, r, 0));
            // A missing or empty file after rendering is treated as a failed conversion.
            if (!outputFile.exists() || outputFile.length() == 0)
                throw new FileNotFoundException("bad conversion " + outputFile.getAbsolutePath());

            if (outputFile.length() < 512000L)
                break;
        }

        t1 = System.nanoTime();
        TimeUnit.NANOSECONDS.toMillis(t1 - t0);
    }

    /**
     * Throws FileNotFoundException when BitmapFactory cannot decode the file, which is also where
     * formats convert does not recognise end up.
     */
    public static void writeStatic(File file, File outputFile) throws FileNotFoundException {
        Bitmap result = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (result == null)
            throw new FileNotFoundException("cannot decode file " + file.getAbsolutePath());

        // A white top-left pixel means white is treated as transparent
        if (result.getPixel(0, 0) == 0xFFFFFFFF) {
            int w = result.getWidth(), h = result.getHeight();
            // Every opaque white pixel becomes 0, fully transparent, and a new ARGB_8888 bitmap
            // built from the array replaces the decoded one.
            int[] pixels = new int[w * h];
            result.getPixels(pixels, 0, w, 0, 0, w, h);
            for (int i = 0 ; i < pixels.length; i++)
                if (pixels[i] == 0xFFFFFFFF)
                    pixels[i] = 0;
            result.recycle();
            result = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        }

        Bitmap combo = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        Canvas comboCanvas = new Canvas(combo);

        Rect src = new Rect(0, 0, result.getWidth(), result.getHeight());
        Rect dst = new Rect(0, 0, 512, 512);

        // Same aspect fit as FrameWriter: 300x600 gives x = (512 - 300*512/600)/2 = 128, so the
        // image fills columns 128 to 384.
        if (src.width() > src.height()) {
            int x=(512-src.height()*512/src.width())/2;
            dst.top+=x;
            dst.bottom-=x;
        } else {
            int x=(512-src.width()*512/src.height())/2;
            dst.left+=x;
            dst.right-=x;
        }


        comboCanvas.drawBitmap(result, src, dst, new Paint());
        result.recycle();
        IOUtils.saveCompressed(combo, outputFile);
        combo.recycle();
    }

    /**
     * Returns true when an animated output was written and false for a still one; the GIF and WebP
     * frame sources opened here are cleared in finally even when writing throws.
     */
    public static boolean convert(Context context, File srcFile, File outputFile) throws IOException {
        ImageHeaderParser.ImageType imgType = ImageConverter.getImageType(srcFile);
        if (imgType == ImageHeaderParser.ImageType.GIF) {
            GifFrameSource gifSource = null;
            try {
                gifSource = new GifFrameSource(context, srcFile);
                // A single-frame GIF goes through writeStatic, so it also gets the
                // white-to-transparent step.
                if (gifSource.getFrameCount() > 1) {
                    writeAnimated(gifSource, outputFile);
                    return true;
                } else {
                    writeStatic(srcFile, outputFile);
                    return false;
                }
            } finally {
                if (gifSource != null)
                    gifSource.clear();
            }
        } else if (imgType == ImageHeaderParser.ImageType.WEBP || imgType == ImageHeaderParser.ImageType.WEBP_A) {
            WebpHeaderParser.WebpImageType webpImageType;
            // The WebP subtype, read using Glide's shared array pool, separates animated files
            // from still ones before any frame source is built.
            try (FileInputStream is = new FileInputStream(srcFile)) {
                webpImageType = WebpHeaderParser.getType(is, Glide.get(context).getArrayPool());
            }
            if (WebpHeaderParser.isAnimatedWebpType(webpImageType)) {
                WebpFrameSource webpSource = null;
                try {
                    webpSource = new WebpFrameSource(context, srcFile);
                    if (webpSource.getFrameCount() > 1) {
                        writeAnimated(webpSource, outputFile);
                        return true;
                    } else {
                        writeStatic(srcFile, outputFile);
                        return false;
                    }
                } finally {
                    if (webpSource != null)
                        webpSource.clear();
                }
            } else {
                writeStatic(srcFile, outputFile);
                return false;
            }
        } else if (imgType == ImageHeaderParser.ImageType.PNG || imgType == ImageHeaderParser.ImageType.PNG_A) {
            // Only a PNG that PathSource.isAnimatedPng accepts takes the animated path; other PNGs
            // are drawn as stills.
            if (PathSource.isAnimatedPng(srcFile.getAbsolutePath())){
                writeAnimated(new PathSource(srcFile), outputFile);
                return true;
            } else {
                writeStatic(srcFile, outputFile);
                return false;
            }
        } else {
            writeStatic(srcFile, outputFile);
            return false;
        }
    }

    /** True for a GIF, WebP or PNG with more than one frame, as convert tells them apart. */
    public static boolean isAnimated(Context context, File file) {
        ImageHeaderParser.ImageType type = getImageType(file);
        // Any IOException while opening a source or reading the header counts as not animated.
        try {
            if (type == ImageHeaderParser.ImageType.GIF)
                return new GifFrameSource(context, file).getFrameCount() > 1;
            if (type == ImageHeaderParser.ImageType.WEBP || type == ImageHeaderParser.ImageType.WEBP_A) {
                WebpHeaderParser.WebpImageType webpImageType;
                try (FileInputStream is = new FileInputStream(file)) {
                    webpImageType = WebpHeaderParser.getType(is, Glide.get(context).getArrayPool());
                }
                return WebpHeaderParser.isAnimatedWebpType(webpImageType) && new WebpFrameSource(context, file).getFrameCount() > 1;
            }
        } catch (IOException e) {
            return false;
        }
        return (type == ImageHeaderParser.ImageType.PNG || type == ImageHeaderParser.ImageType.PNG_A) && PathSource.isAnimatedPng(file.getAbsolutePath());
    }

    /** isAnimated on a copy of the Uri's content in the cache folder. */
    public static boolean isAnimated(Context context, Uri uri) {
        try {
            // The content is copied to a temporary file because the checks above work on a File,
            // and the copy is deleted once the check returns.
            File file = File.createTempFile("animated", null, context.getCacheDir());
            try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                StreamUtils.copy(in, out);
            }
            boolean animated = isAnimated(context, file);
            file.delete();
            return animated;
        } catch (IOException e) {
            return false;
        }
    }
}
