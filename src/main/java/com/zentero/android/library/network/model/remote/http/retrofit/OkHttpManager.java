/*
 * Builds the OkHttpClient from an HttpConfig. Each setting is applied only when it is enabled or
 * non-zero, so unset values keep OkHttp's defaults. Logging becomes a network interceptor at BODY
 * level, configured headers become the first application interceptor, and custom interceptors
 * follow in list order. A base URL containing "https" also gets a custom socket factory, trust
 * manager and hostname check.
 */
package com.zentero.android.library.network.model.remote.http.retrofit;

import android.content.Context;

import com.zentero.android.library.network.model.remote.http.HttpConfig;
import com.zentero.android.library.network.model.remote.http.retrofit.interceptor.HeadersInterceptor;
import com.zentero.android.library.network.model.remote.http.retrofit.interceptor.MyHttpLoggingInterceptor;

import java.net.Proxy;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Okhttp的单例
 *
 */
public class OkHttpManager {
    /**
     * The lazy holder class creates the one instance on the first getInstance call, which the JVM
     * makes thread-safe.
     */
    private OkHttpManager() {

    }

    public static OkHttpManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final OkHttpManager INSTANCE = new OkHttpManager();
    }

    public OkHttpClient createClient(Context context,HttpConfig configBuilder) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        if (configBuilder.isNoProxy()) {
            //设置不走代理
            builder.proxy(Proxy.NO_PROXY);
        }

        // Zero means unset; for example, a config with only setReadTimeout(15000) keeps the
        // default write and connect timeouts and waits at most 15 seconds per read.
        if (configBuilder.getWriteTimeout() != 0) {
            builder.writeTimeout(configBuilder.getWriteTimeout(), TimeUnit.MILLISECONDS);
        }

        if (configBuilder.getConnectTimeout() != 0) {
            builder.connectTimeout(configBuilder.getConnectTimeout(), TimeUnit.MILLISECONDS);
        }


        if (configBuilder.getReadTimeout() != 0) {
            builder.readTimeout(configBuilder.getReadTimeout(), TimeUnit.MILLISECONDS);
        }


        if (configBuilder.isLogging()) {
            MyHttpLoggingInterceptor httpLoggingInterceptor = new MyHttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(MyHttpLoggingInterceptor.Level.BODY);
            // As a network interceptor, it sees each request after the header and custom
            // interceptors have run.
            builder.addNetworkInterceptor(httpLoggingInterceptor);
        }


        // Skipped for a null or empty map, so no HeadersInterceptor is installed in that case.
        if (configBuilder.getHeaders() != null && configBuilder.getHeaders().size() > 0) {
            HeadersInterceptor headersInterceptor = new HeadersInterceptor(configBuilder.getHeaders());
            builder.addInterceptor(headersInterceptor);
        }

        List<Interceptor> interceptors = configBuilder.getInterceptors();

        for (int i = 0; i < interceptors.size(); i++) {
            builder.addInterceptor(interceptors.get(i));
        }

        try {

            System.out.println(" https  >>>>>>>>>>>>>>>>>>>>>>>>>> start >> ");

            String tag = configBuilder.getTag();
            //验证是否是https，然后请求访问
            if (configBuilder.getBaseUrl().contains("https")) {
                // The check is a substring match on the whole base URL, so any URL containing
                // "https" takes this branch; any exception inside it is printed, and the client is
                // still built.
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);

                SSLSocketFactoryImp sslFactory = new SSLSocketFactoryImp(KeyStore.getInstance(KeyStore.getDefaultType()));
                // 用请求主机名校验证书
                HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {

                        HostnameVerifier hv1 = HttpsURLConnection.getDefaultHostnameVerifier();
                        return hv1.verify(hostname, session);
                    }
                };

                builder
                        .sslSocketFactory(sslFactory.getSSLContext().getSocketFactory(), sslFactory.getTrustManager())
                .hostnameVerifier(hostnameVerifier);
            }


            System.out.println("https  >>>>>>>>>>>>>>>>>>>>>>>>>>  end >>");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returned even when the HTTPS setup threw.
        return builder.build();
    }


}
