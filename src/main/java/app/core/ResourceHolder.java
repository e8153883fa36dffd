/*
 * Holds several lazy providers, a factory and a cache. close takes the current value of
 * closeableRef, casts it to Source and then to Sink2, and closes it; no other field is touched.
 */
package app.core;

import java.io.Closeable;

public final class ResourceHolder implements Closeable {
   public LazyProvider firstLazy;
   public ProviderFactory holder;
   public LazyProvider secondLazy;
   public Cache dispatcher;
   public LazyProvider closeableRef;
   public LazyProvider thirdLazy;

   @Override
   public void close() {
      ((Sink2) (Source) this.closeableRef.get()).close();
   }
}
