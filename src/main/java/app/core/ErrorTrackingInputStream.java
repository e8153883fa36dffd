/*
 * Wraps an InputStream and forwards each call to delegate. Any IOException thrown by a read or
 * skip is stored in lastError before being rethrown, so the owner of the wrapper can check the
 * failure later.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

public final class ErrorTrackingInputStream extends InputStream {
  public static final ArrayDeque pool;
  /**
   * Never set in this class, so it must be assigned before any method is called.
   */
  public InputStream delegate;
  /**
   * Only the most recent error is kept; later failures overwrite it and successful reads never
   * clear it.
   */
  public IOException lastError;

  static {
    // reading this field makes sure Utilities is initialized first
    char[] chars = Utilities.CHAR_TABLE;
    pool = new ArrayDeque(0);
  }

  public int available() throws IOException {
    return this.delegate.available();
  }

  public void close() throws IOException {
    this.delegate.close();
  }

  public void mark(int readLimit) {
    this.delegate.mark(readLimit);
  }

  public boolean markSupported() {
    return this.delegate.markSupported();
  }

  public int read() throws IOException {
    try {
      int result = this.delegate.read();
      return result;
    } catch (IOException e) {
      this.lastError = e;
      throw e;
    }
  }

  public int read(byte[] buffer) throws IOException {
    try {
      int count = this.delegate.read(buffer);
      return count;
    } catch (IOException e) {
      this.lastError = e;
      throw e;
    }
  }

  public int read(byte[] buffer, int offset, int length) throws IOException {
    try {
      int count = this.delegate.read(buffer, offset, length);
      return count;
    } catch (IOException e) {
      this.lastError = e;
      throw e;
    }
  }

  /**
   * Failures from reset, available and close propagate without being recorded.
   */
  public synchronized void reset() throws IOException {
    this.delegate.reset();
  }

  public long skip(long count) throws IOException {
    try {
      count = this.delegate.skip(count);
      return count;
    } catch (IOException e) {
      this.lastError = e;
      throw e;
    }
  }
}
