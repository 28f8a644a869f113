/*
 * Draws one still image of an animated emoji for export: a white square canvas of size pixels,
 * with the emoji's first frame scaled until its longer side fills the square and then centred
 * along the shorter side.
 */
package render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.emoji.AnimatedEmoji;

/** Renders an animated emoji's first frame, centred and fitted, into a size x size bitmap on white (for JPEG: the one caller's kind 1). */
public final class BitmapBuilder {
    public int size = 256;

    public BitmapBuilder(int kind) {
    }

    public Bitmap render(Context context, AnimatedEmoji emoji) {
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        Bitmap frame = emoji.animation.getFirstFrame();
        // The longer side sets the scale. For example, a 512x256 frame at size 256 gets 0.5, so it
        // is drawn 256x128 into the rect from 0,64 to 256,192.
        float scale = (float) size / Math.max(frame.getWidth(), frame.getHeight());
        float w = frame.getWidth() * scale, h = frame.getHeight() * scale;
        canvas.drawBitmap(frame, null, new RectF((size - w) / 2, (size - h) / 2, (size + w) / 2, (size + h) / 2), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
