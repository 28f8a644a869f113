/*
 * An implementation keeps one current frame that advance() moves forward. PathSource wraps from
 * the last frame back to the first and draws every frame on the same bitmap.
 */
package app.stickers;

import android.graphics.Bitmap;

/** Frames of an animated image, read in order: index -1 before the first advance(). */
public interface FrameSource {
    void advance();

    int getCurrentFrameIndex();

    int getFrameCount();

    /** Delay of the current frame in ms. */
    int getCurrentFrameDelay();

    /** A new bitmap of the current frame; the caller may recycle it. */
    Bitmap getCurrentFrame();

    /** Back to index -1. */
    void reset();
}
