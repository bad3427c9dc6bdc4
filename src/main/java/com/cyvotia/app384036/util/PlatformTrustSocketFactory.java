package com.cyvotia.app384036.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Apache HTTP socket factory whose sockets come from its own TLS context, with
 * PlatformTrustManager doing the certificate checks.
 */
public final class PlatformTrustSocketFactory extends SSLSocketFactory {

    private SSLContext sslContext = null;

    public PlatformTrustSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
                                                             KeyManagementException,
                                                             KeyStoreException, 
                                                             UnrecoverableKeyException {
        // The truststore goes to the superclass; the overridden createSocket methods below use the
        // TLS context instead.
        super(truststore);

        TrustManager trustManager = new PlatformTrustManager(this);

        this.sslContext = SSLContext.getInstance("TLS");
        // No key managers and the default random source; certificate checks go to
        // PlatformTrustManager.
        this.sslContext.init(null, new TrustManager[] {trustManager}, null);
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, 
                               boolean autoClose) throws IOException {

        // A socket layered over another one (a proxy tunnel) gets the same host name check that
        // connectSocket gives a direct one.
        SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
    
    @Override
    public final Socket createSocket() throws IOException {
        return this.sslContext.getSocketFactory().createSocket(); 
    }

}
