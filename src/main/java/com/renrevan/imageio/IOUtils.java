/*
 * Writes bitmaps as WebP files and builds multi-frame animations. writeWebp uses the platform
 * encoder on Android O and later and the native dojob1 before that. saveCompressed calls writeWebp
 * again at falling quality until the file is small enough. renderAnimation has a FrameWriter draw
 * each frame onto one 512x512 canvas and passes the frames through dojob9, dojob5 and dojob7. The
 * pre-O encode and the whole animation run hold the shared lock, so those native calls here never
 * overlap.
 */
package com.renrevan.imageio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import sticker.FrameWriter;

public abstract class IOUtils {
    public static native void dojob3(Bitmap bitmap);
    // encodes the bitmap as WebP at the given quality
    public static native byte[] dojob1(Bitmap bitmap, int quality);

    // native animation encoder: create, add frames, write to a path
    public static native long dojob9(int width, int height, int frames);
    public static native void dojob5(long animation, Bitmap bitmap, int duration);
    public static native void dojob7(long animation, String path);

    static {
        System.loadLibrary("webpimageio");
    }

    /**
     * Monitor shared by writeWebp's pre-O branch and renderAnimation, so their native work runs
     * one call at a time.
     */
    public static final Object lock = new Object();

    public static void saveCompressed(Bitmap bitmap, File file) {
        if (file.exists() && !file.delete()) {
            file.getAbsolutePath();
        }

        // lower the quality step by step until the file fits within 100 KB
        for (int quality = 100; quality >= 30; quality -= 5) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);

                writeWebp(bitmap, quality, fos);

                if (file.length() <= 100 * 1024) {
                    break;
                }
                if (!file.delete()) {
                    file.getAbsolutePath();
                }

            } catch (IOException e) {
                // a failed write leaves no partial file behind
                e.printStackTrace();
                file.delete();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static void writeWebp(Bitmap bitmap, int quality, FileOutputStream fos) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!bitmap.compress(Bitmap.CompressFormat.WEBP, quality, fos))
                throw new IOException("cannot write webp");
        }
        else {
            byte[] data;
            synchronized (lock) {
                data = IOUtils.dojob1(bitmap, quality);
            }
            fos.write(data);
        }
    }


    public static void renderAnimation(String outputFile, FrameWriter frameWriter) {
        synchronized (lock) {
            Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            int duration;
            // The handle from dojob9 must exist before any frame is added; dojob7 consumes it once
            // the loop ends.
            long animationPtr = dojob9(512, 512, 20);
            do {
                try {
                    // The writer redraws the same bitmap each time and returns the frame duration.
                    // A negative value ends the animation, while a FileNotFoundException still
                    // adds the frame with duration 0.
                    duration = frameWriter.writeFrame(canvas);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    duration = 0;
                }

                if (duration < 0) {
                    break;
                }
                IOUtils.dojob5(animationPtr, bitmap, duration);
            } while (true);

            IOUtils.dojob7(animationPtr, outputFile);
            bitmap.recycle();
        }
    }


}
