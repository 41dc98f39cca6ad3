/*
 * Supplies TLS sockets to Apache HttpClient: createSocket makes an unconnected socket or layers
 * TLS over one that is already connected, and connectSocket binds, connects and applies the
 * HttpParams timeouts. One SSLContext, built in the constructor, serves every socket.
 */
package com.tordevan.liveshow_buyer.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Socket factory of the https scheme: TLS sockets from an SSLContext initialised with
 * PlatformTrustManager.
 */
public final class HttpsSocketFactory implements LayeredSocketFactory {

    private final SSLContext sslContext;

    public HttpsSocketFactory(boolean initialized) {
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new PlatformTrustManager()}, null);
        } catch (GeneralSecurityException e) {
            // A failure to get or initialise TLS aborts construction, so no factory exists without
            // a working context.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public final Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress,
            int localPort, HttpParams params) throws IOException {
        Socket socket = sock != null ? sock : createSocket();
        // Binds only when a local address or port is asked for; a null address with a port binds
        // the wildcard address, and a negative port becomes 0, which lets the system choose.
        if (localAddress != null || localPort > 0) {
            socket.bind(new InetSocketAddress(localAddress, Math.max(localPort, 0)));
        }
        // A connection timeout of 0 in params means waiting without limit; the read timeout is set
        // only after the connection succeeds.
        socket.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
        socket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
        return socket;
    }

    @Override
    public final boolean isSecure(Socket sock) {
        // Plain sockets report false, even when they come from elsewhere.
        return sock instanceof SSLSocket;
    }
}
