/*
 * Produces an SSLSocketFactory together with the X509TrustManager it was built on, for an HTTP
 * client that needs both. createSslConfig builds trust managers from the certificate streams,
 * picks the first X.509 one, adds key managers from an optional BKS store, and initializes a TLS
 * SSLContext with them. Every stream it is given is closed, and any failure becomes an
 * IllegalStateException.
 */
package com.minevo.xchat_android_library.net.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Builds the TLS settings of the HTTP client: trust limited to the given certificates (or the
 * system's trust store when none are given), and an optional client key from a BKS key store.
 */
public class SslHelper {

    /**
     * Holds the two parts together because the client setup takes the socket factory and its trust
     * manager as a pair.
     */
    public static class SslConfig {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * @param bksFile      client key store (BKS), or null for no client certificate
     * @param password     password of bksFile
     * @param certificates X.509 certificates to trust; the streams are closed
     */
    public static SslConfig createSslConfig(InputStream bksFile, String password, InputStream... certificates) {
        try {
            X509TrustManager trustManager = chooseTrustManager(prepareTrustManager(certificates));
            KeyManager[] keyManagers = prepareKeyManager(bksFile, password);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // When there is no client key store, the key manager array is null and SSLContext
            // falls back to its default key managers. The null random source selects the default
            // one.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            SslConfig config = new SslConfig();
            config.trustManager = trustManager;
            config.sslSocketFactory = sslContext.getSocketFactory();
            return config;
        } catch (Exception e) {
            throw new IllegalStateException("SSL configuration failed", e);
        }
    }

    private static TrustManager[] prepareTrustManager(InputStream... certificates) throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        if (certificates == null || certificates.length == 0) {
            // Initializing with a null KeyStore selects the platform's default trust anchors.
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        }
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null) creates an empty store, to be filled with the given certificates.
        keyStore.load(null);
        int index = 0;
        for (InputStream certificate : certificates) {
            // Null streams are skipped. Aliases count only the certificates actually added, so the
            // streams a, null, b are stored under "0" and "1".
            if (certificate == null) {
                continue;
            }
            try {
                Certificate cert = certificateFactory.generateCertificate(certificate);
                keyStore.setCertificateEntry(Integer.toString(index++), cert);
            } finally {
                closeQuietly(certificate);
            }
        }
        factory.init(keyStore);
        return factory.getTrustManagers();
    }

    private static KeyManager[] prepareKeyManager(InputStream bksFile, String password) throws Exception {
        // Both a store and a password are needed; if either is null there is no client key.
        if (bksFile == null || password == null) {
            return null;
        }
        try {
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bksFile, password.toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The same password unlocks the store and the private keys inside it.
            factory.init(clientKeyStore, password.toCharArray());
            return factory.getKeyManagers();
        } finally {
            closeQuietly(bksFile);
        }
    }

    private static X509TrustManager chooseTrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    private static void closeQuietly(InputStream in) {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }
}
