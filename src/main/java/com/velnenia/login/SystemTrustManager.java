/*
 * Supplies the trust manager for the client's TLS context. It looks up the platform's default X509
 * trust manager once and passes every client check, server check and issuer request straight to
 * it.
 */
package com.velnenia.login;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks certificates against the platform's default trust store.
 */
final class SystemTrustManager implements X509TrustManager {
    final AsyncHttpClient.TlsSocketFactory socketFactory;
    private final X509TrustManager defaultTrustManager;

    SystemTrustManager(AsyncHttpClient.TlsSocketFactory socketFactory) throws NoSuchAlgorithmException, KeyStoreException {
        this.socketFactory = socketFactory;
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Initializing with a null KeyStore makes the factory use the platform's default CA store.
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        // The first X509 trust manager the factory returns is used; any others are ignored.
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                found = (X509TrustManager) trustManager;
                break;
            }
        }
        // KeyStoreException is a GeneralSecurityException, so this reaches AsyncHttpClient's
        // constructor through TlsSocketFactory and leaves https unregistered there.
        if (found == null) {
            throw new KeyStoreException("No default X509TrustManager");
        }
        this.defaultTrustManager = found;
    }

    @Override
    public final void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        this.defaultTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        this.defaultTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return this.defaultTrustManager.getAcceptedIssuers();
    }
}
