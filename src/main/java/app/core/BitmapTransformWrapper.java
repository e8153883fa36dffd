/*
 * Applies a wrapped bitmap Transformation to the first frame of an animated drawable resource. The
 * transformed bitmap is stored on the drawable's frame loader, and the same resource is returned
 * rather than a new one. The disk cache key, equality and hash code all delegate to the wrapped
 * transformation, so two wrappers around equal transformations compare and hash alike.
 */
package app.core;

import android.graphics.Bitmap;

import java.security.MessageDigest;

public final class BitmapTransformWrapper implements Transformation {

    public final Transformation wrapped;

    @Override
    public final Resource transform(ResourceContext ResourceContext, Resource resource, int RequestBuilder, int RequestBuilder2) {
        DrawableWrapper drawable = (DrawableWrapper) resource.get();
        BitmapPool bitmapPool = com.bumptech.glide.Glide.get(ResourceContext).bitmapPool;
        Bitmap frame = drawable.state.frameLoader.firstFrame;
        BitmapWrapper frameResource = new BitmapWrapper(bitmapPool, frame);
        Transformation transformation = this.wrapped;
        Resource magicHash = transformation.transform(ResourceContext, frameResource, RequestBuilder, RequestBuilder2);
        // Recycling is skipped when the transformation returned the input resource itself, because
        // that resource's bitmap is read on the next line.
        if (!frameResource.equals(magicHash)) {
            frameResource.recycle();
        }
        Bitmap bitmap = (Bitmap) magicHash.get();
        // The frame loader keeps both the transformation and its first-frame result, so the effect
        // lives in the drawable's shared state.
        drawable.state.frameLoader.setFrameTransformation(transformation, bitmap);
        return resource;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest MessageDigest) {
        this.wrapped.updateDiskCacheKey(MessageDigest);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof BitmapTransformWrapper) {
            return this.wrapped.equals(((BitmapTransformWrapper) obj).wrapped);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.wrapped.hashCode();
    }

    public BitmapTransformWrapper(Transformation transformation) {
        Base.checkNotNull(transformation, "Argument must not be null");
        this.wrapped = transformation;
    }
}
