/*
 * Builds the TLS context and the X509 trust manager it uses once, in the constructor; the getters
 * return those same objects, so a client can be given a matching pair.
 */
package com.zentero.android.library.network.model.remote.http.retrofit;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 以 KeyStore 中的证书建立 TLS 上下文；KeyStore 未载入或没有证书时用系统信任的证书
 */
public class SSLSocketFactoryImp {

    private final SSLContext sslContext;
    private final X509TrustManager trustManager;

    public SSLSocketFactoryImp(KeyStore keyStore) throws GeneralSecurityException {
        int size;
        try {
            size = keyStore.size();
        } catch (KeyStoreException e) {
            // 未 load 的 KeyStore
            size = 0;
        }
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trusted certificates, so an
        // empty or unloaded store falls back to them instead of trusting nothing.
        factory.init(size > 0 ? keyStore : null);
        // Takes the first trust manager as the X509 one, which the cast requires.
        trustManager = (X509TrustManager) factory.getTrustManagers()[0];
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[]{trustManager}, null);
    }

    public SSLContext getSSLContext() {
        return sslContext;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }
}
