/*
 * Holds only the resources and the id and keeps no pixels. Each getFirstFrame call therefore
 * decodes the resource again.
 */
package app.animation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** An emoji's drawable resource, still or animated (GIF); the app renders only its first frame. */
public final class AnimatedImage {
    public final Resources resources;
    public final int resId;

    AnimatedImage(Resources resources, int resId) {
        this.resources = resources;
        this.resId = resId;
    }

    /** Null when the resource is not an image BitmapFactory reads. */
    public static AnimatedImage decode(Context context, int resId) {
        // A bounds-only decode reads the size without allocating pixels. outWidth stays at zero or
        // below when BitmapFactory cannot read the data.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, bounds);
        return bounds.outWidth > 0 ? new AnimatedImage(context.getResources(), resId) : null;
    }

    public Bitmap getFirstFrame() {
        return BitmapFactory.decodeResource(resources, resId);
    }
}
