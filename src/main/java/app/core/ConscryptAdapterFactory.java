/*
 * Offers Conscrypt socket adapters. A socket is supported only when ConscryptCheck reports
 * availability and Conscrypt recognizes the socket, and each build returns a fresh adapter without
 * using the socket.
 */
package app.core;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptAdapterFactory implements SocketAdapterFactory {

    @Override
    public final boolean isSupported(SSLSocket sslSocket) {
        boolean value = Flags2.enabled;
        return ConscryptCheck.isAvailable() && Conscrypt.isConscrypt(sslSocket);
    }

    @Override
    public final SocketAdapter buildSocketAdapter(SSLSocket sslSocket) {
        return new ConscryptSocketAdapter();
    }
}
