package app.imaging;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation for picons: the logo is scaled to the target height, keeping its aspect
 * ratio. The target width is no bound: a channel row holds the icon 1 px wide until the image
 * arrives and widens it then. kind only tells the callers' uses apart; it is part of the cache key.
 */
public final class PiconTransform extends BitmapTransformation {
    public static final String ID = "app.imaging.PiconTransform";
    public final int kind;

    public PiconTransform() {
        this(0);
    }

    public PiconTransform(int kind) {
        this.kind = kind;
    }

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = Math.max(1, Math.round((float) toTransform.getWidth() * outHeight / toTransform.getHeight()));
        return TransformationUtils.fitCenter(pool, toTransform, width, outHeight);
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + this.kind).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof PiconTransform && ((PiconTransform) o).kind == this.kind;
    }

    @Override
    public final int hashCode() {
        return ID.hashCode() + this.kind;
    }
}
