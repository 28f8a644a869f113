package render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.emoji.AnimatedEmoji;

/**
 * Renders an animated emoji's first frame into a size x size bitmap. sourceBounds picks the part of
 * the frame (null: all of it), targetBounds places it in fractions of the square (null: centred, fitted).
 * Kind 1 is for JPEG: a white background under the transparent parts.
 */
public final class BitmapBuilder {
    public final int kind;
    public int size = 256;

    public BitmapBuilder(int kind) {
        this.kind = kind;
    }

    public Bitmap render(Context context, AnimatedEmoji emoji) {
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        if (kind == 1) canvas.drawColor(Color.WHITE);
        Bitmap frame = emoji.animation == null ? null : emoji.animation.getFrame(0);
        if (frame == null) return out;
        Rect src = emoji.sourceBounds == null ? new Rect(0, 0, frame.getWidth(), frame.getHeight()) : new Rect();
        if (emoji.sourceBounds != null) emoji.sourceBounds.round(src);
        RectF dst;
        if (emoji.targetBounds != null) {
            RectF t = emoji.targetBounds;
            dst = new RectF(t.left * size, t.top * size, t.right * size, t.bottom * size);
        } else {
            float scale = (float) size / Math.max(src.width(), src.height());
            float w = src.width() * scale, h = src.height() * scale;
            dst = new RectF((size - w) / 2, (size - h) / 2, (size + w) / 2, (size + h) / 2);
        }
        canvas.drawBitmap(frame, src, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
