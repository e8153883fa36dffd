/*
 * Provides one shared SignatureKey that adds nothing to a digest and prints as EmptySignature.
 */
package app.core;

import java.security.MessageDigest;

public final class EmptySignature implements SignatureKey {
  public static final EmptySignature INSTANCE = new EmptySignature();

  /**
   * Leaves the digest unchanged, so hashing with this key equals hashing with no key.
   */
  @Override
  public void updateDigest(MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
