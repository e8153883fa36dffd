/*
 * Key contract: content is fed into a MessageDigest, equality and hashing are declared, and a
 * UTF-8 charset is shared.
 */
package app.core;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface DigestableKey {
    Charset CHARSET = Charset.forName("UTF-8");

    void update(MessageDigest messageDigest);

    @Override
    boolean equals(Object o);

    @Override
    int hashCode();
}
