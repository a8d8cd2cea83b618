/*
 * Builds a TLS socket factory and hands it back together with the X509TrustManager it was set up
 * with, because an HTTP client needs both objects. Trust comes either from the given certificates
 * alone or from the platform's certificate authorities. A client key can be added from an optional
 * BKS key store. Any failure comes back as an unchecked IllegalStateException.
 */
package com.braritor.http;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Builds the TLS socket factory and trust manager for the HTTP client.
 */
public class SslFactories {

    /**
     * The trust manager is the same instance placed in the SSLContext, so the factory and the
     * manager agree on what is trusted.
     */
    public static class SslSocketConfig {
        public final SSLSocketFactory socketFactory;
        public final X509TrustManager trustManager;

        SslSocketConfig(SSLSocketFactory socketFactory, X509TrustManager trustManager) {
            this.socketFactory = socketFactory;
            this.trustManager = trustManager;
        }
    }

    /**
     * @param certificates X.509 certificates to trust instead of the platform's; null trusts the
     *                     platform's default certificate authorities
     * @param bksFile      a BKS key store with a client key, or null for none
     * @param password     the password of bksFile
     */
    public static SslSocketConfig getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            KeyStore trustStore = null;
            if (certificates != null) {
                trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null, null) starts an empty store; certificates cannot be added until the
                // store is loaded.
                trustStore.load(null, null);
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                for (int i = 0; i < certificates.length; i++) {
                    // Aliases are certificate0, certificate1 and so on, one per array index, so no
                    // entry overwrites another. The streams are read here but not closed.
                    trustStore.setCertificateEntry("certificate" + i,
                            certificateFactory.generateCertificate(certificates[i]));
                }
            }
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null store makes the factory use the platform's default trust anchors.
            trustManagerFactory.init(trustStore);
            X509TrustManager trustManager = null;
            // Only the first X509TrustManager is used.
            for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }
            if (trustManager == null) {
                throw new IllegalStateException("no X509TrustManager");
            }

            KeyManager[] keyManagers = null;
            if (bksFile != null) {
                // A null password is passed on as a null char array to both the store and the key
                // manager factory.
                char[] pass = password == null ? null : password.toCharArray();
                KeyStore clientStore = KeyStore.getInstance("BKS");
                clientStore.load(bksFile, pass);
                KeyManagerFactory keyManagerFactory =
                        KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(clientStore, pass);
                keyManagers = keyManagerFactory.getKeyManagers();
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null SecureRandom lets the context pick its default source.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            return new SslSocketConfig(sslContext.getSocketFactory(), trustManager);
        } catch (Exception e) {
            throw new IllegalStateException("SSL setup failed", e);
        }
    }
}
