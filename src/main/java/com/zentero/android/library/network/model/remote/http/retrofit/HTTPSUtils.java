/*
 * Installs a TLS trust setup on an OkHttp builder that trusts only the certificates bundled in the
 * app's assets as srca.cer. installCertificate opens the asset, and createTrustManager loads every
 * certificate in it into an in-memory key store. The resulting single X509TrustManager backs a TLS
 * SSLContext whose socket factory is set on the builder.
 */
package com.zentero.android.library.network.model.remote.http.retrofit;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collection;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class HTTPSUtils {
    private static String password = "";


    /**
     * 添加 assets 目录下的 srca.cer 证书
     */
    public static void installCertificate(Context context,OkHttpClient.Builder builder) {

        // Try-with-resources closes the asset stream on both success and failure. Any exception,
        // including a missing asset or a wrapped GeneralSecurityException, is printed, and the
        // builder keeps its earlier TLS settings.
        try (InputStream certificate = context.getAssets().open("srca.cer")) {
            X509TrustManager trustManager;
            SSLSocketFactory sslSocketFactory;
            try {
                trustManager = createTrustManager(certificate);
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key managers and a null random source make SSLContext fall back to the
                // installed defaults for those parts.
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                sslSocketFactory = sslContext.getSocketFactory();

            } catch (GeneralSecurityException e) {
                throw new RuntimeException(e);
            }

            builder.sslSocketFactory(sslSocketFactory, trustManager)
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static X509TrustManager createTrustManager(InputStream in)
            throws GeneralSecurityException {
        // One stream may hold several certificates; all of them are read, and an empty result is
        // rejected.
        Collection<? extends Certificate> trustedCerts = CertificateFactory.getInstance("X.509")
                .generateCertificates(in);

        if (trustedCerts.isEmpty()) {
            throw new IllegalArgumentException(
                    " expected non-empty set of trusted certificates");
        }

        // Put the certificates a key store.
        char[] password = HTTPSUtils.password.toCharArray();
        KeyStore keyStore = createKeyStore(password);
        int index = 0;
        for (Certificate certificate : trustedCerts) {
            // Aliases are only positions, so three certificates are stored as 0, 1 and 2.
            String certificateAlias = Integer.toString(index++);
            keyStore.setCertificateEntry(certificateAlias, certificate);
        }

        // Use the certificates in the keystore to build a trust manager.
        KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                .init(keyStore, password);
        TrustManagerFactory trustManagerFactory = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        // The factory must yield exactly one X509TrustManager, which is the type the builder's
        // sslSocketFactory call takes.
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:"
                    + Arrays.toString(trustManagers));
        }
        return (X509TrustManager) trustManagers[0];
    }

    private static KeyStore createKeyStore(char[] password) throws GeneralSecurityException {
        KeyStore defaultType;
        try {
            defaultType = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty key store; an IOException is not
            // expected here and becomes an AssertionError.
            defaultType.load(null, password);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return defaultType;
    }


}
