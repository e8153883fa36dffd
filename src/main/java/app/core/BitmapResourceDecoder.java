/*
 * Decodes a source into a Resource in one of three ways picked by kind. Kind 0 calls a wrapped
 * ResourceDecoder and wraps any non-null result with the Resources in an ImageResource. Kind 1
 * loads a Uri through a ThemeOption and turns the resulting Drawable into a bitmap resource using
 * a BitmapCache. Any other kind reads an InputStream through a Downsampler. What loader and source
 * hold depends on kind, so both are typed Object and cast on each call.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

public final class BitmapResourceDecoder implements ResourceDecoder {
    public final int kind;
    public final Object loader;
    public final Object source;

    /**
     * Kind 0 constructor: results of the given decoder are wrapped with these Resources.
     */
    public BitmapResourceDecoder(Resources resources, ResourceDecoder resourceDecoder) {
        this.kind = 0;
        this.source = resources;
        this.loader = resourceDecoder;
    }

    /**
     * kind must match the types that decode and handles cast loader and source to; a mismatch
     * fails with ClassCastException only when those methods run.
     */
    public BitmapResourceDecoder(int kind, Object loader, Object source) {
        this.kind = kind;
        this.loader = loader;
        this.source = source;
    }

    @Override
    public final Resource decode(Object obj, int width, int height, Options2 options2) throws IOException {
        RecyclableStream bufferedStream;
        boolean needsClosing;
        ErrorTrackingInputStream errorStream;
        LimitedInputStream limitedStream;
        ActivityHolder activityHolder;
        switch (kind) {
            case 0: {
                Resource resource = ((ResourceDecoder) loader).decode(obj, width, height, options2);
                // A null from the inner decoder means it could not decode, so null is passed on
                // rather than wrapped.
                if (resource == null) {
                    return null;
                }
                return new ImageResource((Resources) source, resource);
            }
            case 1: {
                Resource resource = ((ThemeOption) loader).decode((Uri) obj, options2);
                if (resource == null) {
                    return null;
                }
                Drawable image = (Drawable) ((ResourceDrawableWrapper) resource).get();
                return Util.toBitmapResource((BitmapCache) source, image, width, height);
            }
            default: {
                // Default kind: obj must be an InputStream, and source an ArrayPool used when the
                // stream needs buffering.
                InputStream inputStream = (InputStream) obj;
                // An existing RecyclableStream is reused and left for its owner to release; only a
                // stream wrapped here is released afterwards, which needsClosing tracks.
                if (inputStream instanceof RecyclableStream) {
                    bufferedStream = (RecyclableStream) inputStream;
                    needsClosing = false;
                } else {
                    bufferedStream = new RecyclableStream(inputStream, (ArrayPool) source);
                    needsClosing = true;
                }
                // ErrorTrackingInputStream instances are recycled through one static pool, and
                // every poll and offer locks the deque itself.
                ArrayDeque arrayDeque = ErrorTrackingInputStream.pool;
                synchronized (arrayDeque) {
                    errorStream = (ErrorTrackingInputStream) arrayDeque.poll();
                }
                // An empty pool makes poll return null, so a fresh instance is created.
                if (errorStream == null) {
                    errorStream = new ErrorTrackingInputStream();
                }
                errorStream.delegate = bufferedStream;
                limitedStream = new LimitedInputStream(errorStream);
                // Bundles the buffered and error-tracking streams for the Downsampler's decode
                // call.
                activityHolder = new ActivityHolder(23, bufferedStream, errorStream);
                ImageResource decode;
                try {
                    Downsampler downsampler = (Downsampler) loader;
                    // Wraps the limited stream with the downsampler's header parsers and array
                    // pool before decoding.
                    MultiSourceLoader multipassInputStream = new MultiSourceLoader(limitedStream, downsampler.headerParsers, downsampler.arrayPool);
                    decode = downsampler.decode(multipassInputStream, width, height, options2, activityHolder);
                } catch (Throwable th) {
                    // Clearing lastError and delegate before pooling keeps the recycled instance
                    // from holding this decode's stream or error.
                    errorStream.lastError = null;
                    errorStream.delegate = null;
                    ArrayDeque recyclePool = ErrorTrackingInputStream.pool;
                    synchronized (recyclePool) {
                        recyclePool.offer(errorStream);
                    }
                    if (needsClosing) {
                        bufferedStream.release();
                    }
                    throw th;
                }
                // The success path repeats the catch block's cleanup; the two must stay in step.
                errorStream.lastError = null;
                errorStream.delegate = null;
                ArrayDeque pool = ErrorTrackingInputStream.pool;
                synchronized (pool) {
                    pool.offer(errorStream);
                }
                if (needsClosing) {
                    bufferedStream.release();
                }
                return decode;
            }
        }
    }

    @Override
    public final boolean handles(Object obj, Options2 options2) throws IOException {
        switch (kind) {
            case 0:
                return ((ResourceDecoder) loader).handles(obj, options2);
            case 1:
                // Kind 1 accepts only Uris with the android.resource scheme; a Uri with no scheme
                // gives false.
                return "android.resource".equals(((Uri) obj).getScheme());
            // Any other kind claims every input; the getClass call only forces a null check on
            // loader.
            default:
            	((Downsampler) loader).getClass();
                return true;
        }
    }
}
