/*
 * Wraps a source so the underlying resource is released as soon as a read hits end of stream,
 * while close releases it only if that has not happened yet, so release runs at most once per
 * stream.
 */
package app.core;

public final class EofTrackingSource extends ForwardingSource {
   public boolean eof;

   public EofTrackingSource(RealSink source) {
      super(source);
   }

   public void close() {
      if (!this.closed) {
         if (!this.eof) {
            this.releaseSource();
         }

         this.closed = true;
      }
   }

   public long read(Buffer2 sink, long byteCount) {
      Arrays2.checkNotNullParameter(sink, "sink");
      // Negative counts fail first, even on a closed source.
      if (byteCount >= 0L) {
         if (!this.closed) {
            // After end of stream, reads return -1 without reaching the delegate.
            if (this.eof) {
               return -1L;
            } else {
               byteCount = super.read(sink, byteCount);
               if (byteCount == -1L) {
                  this.eof = true;
                  this.releaseSource();
                  return -1L;
               } else {
                  return byteCount;
               }
            }
         } else {
            throw new IllegalStateException("closed".toString());
         }
      } else {
         String message = Strings.concat("byteCount < 0: ", byteCount);
         throw new IllegalArgumentException(message.toString());
      }
   }
}
