// Stand-in for Glide's RequestBuilder: loads synchronously, without caches, and reports to the listener.
package com.bumptech.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.integration.webp.WebpHeaderParser;
import com.bumptech.glide.integration.webp.WebpImage;
import com.bumptech.glide.integration.webp.decoder.WebpDecoder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpFrameCacheStrategy;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RequestBuilder<T> {
    private final Context context;
    private final Object model;
    private RequestListener<T> listener;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder<T> addListener(RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public RequestBuilder<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public RequestBuilder<T> skipMemoryCache(boolean skip) {
        return this;
    }

    @SuppressWarnings("unchecked")
    public void into(ImageView view) {
        // Listeners get an empty Target here, where Glide passes the ViewTarget that wraps the
        // view.
        Target<T> target = new Target<T>() {};
        T resource = null;
        Exception error = null;
        try {
            resource = (T) decode(read());
        } catch (Exception e) {
            error = e;
        }
        // Success is always reported as DataSource.LOCAL and as the first resource, whatever the
        // real source, unlike Glide.
        if (resource == null) {
            if (listener == null || !listener.onLoadFailed(new GlideException("Failed to load " + model, error), model, target, true))
                view.setImageDrawable(null);
        } else if (listener == null || !listener.onResourceReady(resource, model, target, DataSource.LOCAL, true)) {
            view.setImageDrawable((Drawable) resource);
        }
    }

    private byte[] read() throws IOException {
        InputStream in;
        if (model instanceof Integer) {
            in = context.getResources().openRawResource((Integer) model);
        } else {
            // A model that is neither an Integer resource id nor a Uri fails here with
            // ClassCastException and is reported as a failed load, where Glide also takes strings,
            // files and more.
            Uri uri = (Uri) model;
            String path = uri.getPath();
            in = "file".equals(uri.getScheme()) && path.startsWith("/android_asset/")
                    ? context.getAssets().open(path.substring(15)) : context.getContentResolver().openInputStream(uri);
        }
        try (InputStream s = in) {
            return s.readAllBytes();
        }
    }

    // GIFs and animated WebPs give a drawable of their first frame that knows the frame count.
    private Drawable decode(byte[] bytes) throws IOException {
        Resources res = context.getResources();
        GifBitmapProvider provider = new GifBitmapProvider(null, null);
        StandardGifDecoder decoder = null;
        if (new DefaultImageHeaderParser().getType(new ByteArrayInputStream(bytes)) == ImageHeaderParser.ImageType.GIF) {
            decoder = new StandardGifDecoder(provider);
            decoder.read(new ByteArrayInputStream(bytes), bytes.length);
        } else if (WebpHeaderParser.isAnimatedWebpType(WebpHeaderParser.getType(new ByteArrayInputStream(bytes), null))) {
            decoder = new WebpDecoder(provider, WebpImage.create(bytes), null, 1, WebpFrameCacheStrategy.NONE);
        }
        if (decoder == null) {
            // The image is decoded at full size here, where Glide downsamples it to the size of
            // the target view.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            return bitmap == null ? null : new BitmapDrawable(res, bitmap);
        }
        decoder.advance();
        Bitmap first = decoder.getNextFrame();
        if (first == null) return null;
        return decoder instanceof WebpDecoder ? new WebpDrawable(res, first, decoder.getFrameCount())
                : new GifDrawable(res, first, decoder.getFrameCount());
    }
}
