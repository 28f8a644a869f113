/*
 * Glide request listener for the pack editor that dims stickers which do not match the current
 * selection. A GIF or WebP counts as animated only when it has more than one frame; any other
 * drawable counts as static. Once anything is selected, images whose animated state differs from
 * the activity's isAnimated flag are drawn at alpha 32 of 255, and all others at full opacity.
 */
package app.stickers;

import android.graphics.drawable.Drawable;

import com.renrevan.lovestickerswautils.PackEditActivity;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class StickerImageListener implements RequestListener
{
    public final PackEditActivity activity;

    public StickerImageListener(final PackEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(final GlideException e, final Object model, final Target target, final boolean isFirstResource)
    {
        // Returning false leaves failure handling to Glide's normal path.
        return false;
    }

    @Override
    public boolean onResourceReady(final Object object, final Object model, final Target target, final DataSource dataSource, final boolean isFirstResource)
    {
        final Drawable resource = (Drawable) object;

        boolean animated = false;

        if (resource instanceof GifDrawable)
        {
            final GifDrawable gifDrawable = (GifDrawable) resource;

            animated = gifDrawable.getFrameCount() > 1;
        }
        else if (resource instanceof WebpDrawable)
        {
            final WebpDrawable webpDrawable = (WebpDrawable) resource;

            animated = webpDrawable.getFrameCount() > 1;
        }

        // With nothing selected, every image is shown at full opacity, whatever its type.
        if (!this.activity.selectedItems.isEmpty() && animated != this.activity.isAnimated)
        {
            resource.setAlpha(32);
        }
        else
        {
            resource.setAlpha(255);
        }

        // Returning false lets Glide still set the adjusted drawable on the target.
        return false;
    }
}
