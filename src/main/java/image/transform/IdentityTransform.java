/*
 * Image transform that returns the given resource untouched for any requested size and adds
 * nothing to the message digest. It holds no state, so the single INSTANCE can be shared.
 */
package image.transform;

import app.cache.ImageResource;

import android.content.Context;

import java.security.MessageDigest;

import imaging.ImageTransform;

public final class IdentityTransform implements ImageTransform {
    public static final IdentityTransform INSTANCE = new IdentityTransform();

    @Override
    public ImageResource transform(Context context, ImageResource resource, int width, int height) {
        return resource;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
    }
}
