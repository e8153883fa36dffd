/*
 * A bitmap transformation that only ever shrinks. An image that already fits within the requested
 * size comes back as the same Bitmap object. A larger image is scaled down with fitCenter. All
 * instances are interchangeable: they share one disk cache key, compare equal and return the same
 * hash code.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Paint;

import java.security.MessageDigest;

public final class CenterInside extends BitmapTransform {
    /**
     * The encoded identifier is fed into the disk cache digest, so cached results from this
     * transformation are kept apart from those of other transformations.
     */
    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CenterInside".getBytes(DigestableKey.CHARSET);

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Paint paint = TransformUtils.DEFAULT_PAINT;
        // Both sides must fit for the bitmap to be returned as is. For example, a 100x300 bitmap
        // with a 200x200 target is still scaled down, because its height exceeds 200.
        if (toTransform.getWidth() <= outWidth && toTransform.getHeight() <= outHeight) {
            return toTransform;
        }
        return TransformUtils.fitCenter(pool, toTransform, outWidth, outHeight);
    }

    public final boolean equals(Object obj) {
        return obj instanceof CenterInside;
    }

    /**
     * The fixed value matches equals, which treats every instance as equal, so equal objects
     * always share one hash code.
     */
    public final int hashCode() {
        return -670243078;
    }
}
