/*
 * Certificate checks for PlatformTrustSocketFactory, handed to the platform's default X509 trust
 * manager. The constructor looks up that manager once. Each check call then delegates to it, or
 * fails with CertificateException if none was found.
 */
package com.cyvotia.app384036.util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class PlatformTrustManager implements X509TrustManager {

    private PlatformTrustSocketFactory socketFactory;

    // platform trust manager that performs the actual certificate validation
    private X509TrustManager defaultTrustManager;

    PlatformTrustManager(PlatformTrustSocketFactory socketFactory) throws NoSuchAlgorithmException, KeyStoreException {
        this.socketFactory = socketFactory;
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trust store.
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                defaultTrustManager = (X509TrustManager) manager;
                // The first X509TrustManager returned is used; any others are ignored.
                break;
            }
        }
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Without a delegate, every chain is rejected rather than accepted by default.
        if (defaultTrustManager == null) {
            throw new CertificateException("No default trust manager available");
        }
        // Any CertificateException from the delegate propagates to the caller, which makes the
        // handshake fail.
        defaultTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (defaultTrustManager == null) {
            throw new CertificateException("No default trust manager available");
        }
        defaultTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
