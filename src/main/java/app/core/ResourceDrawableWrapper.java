/*
 * Wraps a Drawable as a resource handle in one of two kinds fixed at construction. Kind 0 treats
 * the drawable as a FrameAnimationDrawable and works on its frame loader and GIF decoder state;
 * any other kind treats it as a plain drawable. The kind decides the reported resource class, the
 * byte-size estimate, how the drawable is prepared for drawing, and whether recycle releases
 * anything. get returns a new drawable from the constant state whenever one exists.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class ResourceDrawableWrapper implements ResourceHandle, ResourceInitializer {
    public final int kind;
    public final Drawable drawable;

    @Override
    public final Class getResourceClass() {
        switch (this.kind) {
            case 0:
                return FrameAnimationDrawable.class;
            default:
                return this.drawable.getClass();
        }
    }

    /**
     * Without a ConstantState the wrapped instance itself is returned and callers share it; with
     * one, each call yields a separate drawable.
     */
    @Override
    public final Object get() {
        Drawable drawable = this.drawable;
        Drawable.ConstantState constantState = drawable.getConstantState();
        return constantState == null ? drawable : constantState.newDrawable();
    }

    @Override
    public final int getSize() {
        switch (this.kind) {
            case 0:
                FrameLoader frameLoader = ((FrameAnimationDrawable) this.drawable).state.frameLoader;
                GifDecoderState gifDecoderState = frameLoader.decoderState;
                // Byte estimate: four per code table entry plus the raw data limit, the block
                // buffer length and the loader's extra size; for example, 4096 entries, 10000
                // bytes of data, a 256-byte buffer and 0 extra give 16384 + 10000 + 256 = 26640.
                return gifDecoderState.codeTable.length * 4 + gifDecoderState.rawData.limit() + gifDecoderState.blockBuffer.length + frameLoader.extraSize;
            default:
                // Counts four bytes per pixel, for example 100 by 50 gives 20000; a zero or
                // negative product, such as width 10 with height -1, is raised to 1.
                return Math.max(1, this.drawable.getIntrinsicHeight() * this.drawable.getIntrinsicWidth() * 4);
        }
    }

    @Override
    public void initialize() {
        // Kind 0 calls prepareToDraw on the pending frame bitmap directly, so that bitmap must
        // exist at this point; other kinds go through prepareBitmap.
        switch (this.kind) {
            case 0:
                ((FrameAnimationDrawable) this.drawable).state.frameLoader.pendingBitmap.prepareToDraw();
                break;
            default:
                prepareBitmap();
                break;
        }
    }

    @Override
    public final void recycle() {
        // Only kind 0 releases anything; for other kinds recycle leaves the drawable as it is.
        switch (this.kind) {
            case 0:
                FrameAnimationDrawable animationDrawable = (FrameAnimationDrawable) this.drawable;
                // The animation is stopped and marked recycled before its loader is torn down.
                animationDrawable.stop();
                animationDrawable.isRecycled = true;
                FrameLoader frameLoader = animationDrawable.state.frameLoader;
                // The frame list is cleared, and a pending bitmap, if there is one, goes back to
                // the bitmap pool before isReady drops.
                frameLoader.frames.clear();
                Bitmap bitmap = frameLoader.pendingBitmap;
                if (bitmap != null) {
                    frameLoader.bitmapPool.put(bitmap);
                    frameLoader.pendingBitmap = null;
                }
                frameLoader.isReady = false;
                FrameRequest frameRequest = frameLoader.currentRequest;
                FrameRequestManager requestManager = frameLoader.requestBuilder;
                // The current, next and last requests are each cleared through the request builder
                // and then nulled, so a repeated recycle does not clear them again.
                if (frameRequest != null) {
                    requestManager.clear(frameRequest);
                    frameLoader.currentRequest = null;
                }
                FrameRequest frameRequest2 = frameLoader.nextRequest;
                if (frameRequest2 != null) {
                    requestManager.clear(frameRequest2);
                    frameLoader.nextRequest = null;
                }
                FrameRequest frameRequest3 = frameLoader.lastRequest;
                if (frameRequest3 != null) {
                    requestManager.clear(frameRequest3);
                    frameLoader.lastRequest = null;
                }
                GifDecoderState gifDecoderState = frameLoader.decoderState;
                gifDecoderState.frameBitmap = null;
                byte[] bArr = gifDecoderState.blockBuffer;
                BufferContext bufferContext = gifDecoderState.bufferContext;
                // The block buffer, code table and pixel buffer go back to the array pool only
                // when the buffer context has one; without a pool, nothing is released for them.
                if (bArr != null) {
                    ParserOptions parserOptions = (ParserOptions) bufferContext.arrayPool;
                    if (parserOptions != null) {
                        parserOptions.release(bArr);
                    }
                }
                int[] iArr = gifDecoderState.codeTable;
                if (iArr != null) {
                    ParserOptions parserOptions2 = (ParserOptions) bufferContext.arrayPool;
                    if (parserOptions2 != null) {
                        parserOptions2.release(iArr);
                    }
                }
                Bitmap bitmap2 = gifDecoderState.previousBitmap;
                // The previous bitmap goes to the buffer context's bitmap pool, and afterwards it
                // is nulled together with the raw and temp data.
                if (bitmap2 != null) {
                    ((BitmapRecycler) bufferContext.bitmapPool).put(bitmap2);
                }
                gifDecoderState.previousBitmap = null;
                gifDecoderState.rawData = null;
                gifDecoderState.tempBuffer = null;
                byte[] bArr2 = gifDecoderState.pixelBuffer;
                if (bArr2 != null) {
                    ParserOptions parserOptions3 = (ParserOptions) bufferContext.arrayPool;
                    if (parserOptions3 != null) {
                        parserOptions3.release(bArr2);
                    }
                }
                // released is set only after every hand-back to the pools above.
                frameLoader.released = true;
                break;
        }
    }

    private final void clearState() {
    }

    /**
     * Dispatches on the drawable's runtime type rather than on kind; a drawable of any other type
     * is left alone.
     */
    public final void prepareBitmap() {
        Drawable drawable = this.drawable;
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else if (drawable instanceof FrameAnimationDrawable) {
            ((FrameAnimationDrawable) drawable).state.frameLoader.pendingBitmap.prepareToDraw();
        }
    }

    public ResourceDrawableWrapper(Drawable drawable, int i) {
        this.kind = i;
        JavaNames.requireNonNull(drawable, "Argument must not be null");
        this.drawable = drawable;
    }
}
