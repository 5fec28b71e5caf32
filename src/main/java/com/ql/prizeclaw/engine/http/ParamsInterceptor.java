/*
 * Rewrites each GET and POST so the server receives shared fields: own_status=1, cne (channel),
 * package, lang, platform=2 and version in the query. A GET also has every existing ssid query
 * parameter replaced by the current account ssid. A POST instead gets its ssid inside a form body,
 * in a second step. Requests with any other method pass through unchanged.
 */
package com.ql.prizeclaw.engine.http;

import android.text.TextUtils;

import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.utils.LanguageUtil;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.AppPackageInfoManager;
import com.ql.prizeclaw.manager.ChannelManager;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * <p> 参数拦截器，追加一系列的参数到每个请求里面去</p>
 * <p> Parameter interceptor, adding a series of parameters to each request</p>
 */
public class ParamsInterceptor implements Interceptor {

    private String channel;
    private String language;

    public ParamsInterceptor() {
        super();
        // Fills the channel field at construction; the returned value is ignored.
        this.getChannel();
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {

        Request oldRequest = chain.request();
        // 默认情况下，进行POST与GET两种不同请求时的公共参数应用
        // By default, public parameters are used for POST and GET requests
        Request newRequest = oldRequest;

        // The match is exact and case-sensitive, so methods such as PUT or DELETE get no
        // parameters.
        if (oldRequest.method().equals("GET")) {
            newRequest = addCommonParams(oldRequest);
        } else if (oldRequest.method().equals("POST")) {
            newRequest = addCommonParamsToPost(oldRequest);
            newRequest = addSsidToForm(newRequest);
        }
        return chain.proceed(newRequest);
    }

    /**
     * 获取最终的语言标识
     * Get the final language identity
     */
    private String getLanguage() {
        // Cached once resolved. If the lookup throws, language stays null and is tried again on
        // the next call.
        if (language == null) {
            try {
                language = LanguageUtil.getLanguage(AppContextIUtil.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return language;
    }

    /**
     * 获取渠道信息
     * Get channel information
     */
    private String getChannel() {
        // Unlike language, the channel is looked up again on every call. If the lookup throws, the
        // previous value is kept.
        try {
            channel = ChannelManager.getChannel(AppContextIUtil.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }


    /**
     * 添加公共参数-GET
     * Add public parameters -GET
     */
    private Request addCommonParams(Request oldRequest) {
        String ssid = AcountManager.getUserSsid();
        // addQueryParameter appends, so a parameter the caller already set, such as lang, appears
        // twice. Only ssid is removed first, so "?ssid=old" ends with a single ssid holding the
        // current value.
        HttpUrl newHttpUrl = oldRequest.url().newBuilder()
                .addQueryParameter("own_status", String.valueOf(1))
                .addQueryParameter("cne", getChannel())
                .addQueryParameter("package", AppControlManager.getPackageInfo())
                .addQueryParameter("lang", getLanguage())
                .addQueryParameter("platform", String.valueOf(2))
                .addQueryParameter("version", String.valueOf(AppPackageInfoManager.getAppVersionCode()))
                .removeAllQueryParameters("ssid")
                .addQueryParameter("ssid", ssid)
                .build();

        Request newRequest = oldRequest.newBuilder().url(newHttpUrl).build();
        return newRequest;
    }

    /**
     * 添加公共参数-POST
     * Add public parameters -POST
     */
    private Request addCommonParamsToPost(Request oldRequest) {
        // No ssid goes into the URL here. addSsidToForm, run next, puts it in the form body.
        HttpUrl newHttpUrl = oldRequest.url().newBuilder()
                .addQueryParameter("own_status", String.valueOf(1))
                .addQueryParameter("cne", getChannel())
                .addQueryParameter("lang", getLanguage())
                .addQueryParameter("package", AppControlManager.getPackageInfo())
                .addQueryParameter("platform", String.valueOf(2))
                .addQueryParameter("version", String.valueOf(AppPackageInfoManager.getAppVersionCode()))
                .build();
        Request newRequest = oldRequest.newBuilder().url(newHttpUrl).build();
        return newRequest;
    }


    private Request addSsidToForm(Request oldRequest) {
        Request newRequest = oldRequest;
        // JSON, multipart and other non-form bodies are left untouched, with no ssid added.
        if (oldRequest.body() instanceof FormBody) {
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            FormBody formBody = (FormBody) oldRequest.body();
            //把原来的参数（除ssid外）添加到新的构造器
            if (formBody != null) {
                for (int i = 0; i < formBody.size(); i++) {
                    if (!formBody.name(i).equals("ssid")) {
                        bodyBuilder.add(formBody.name(i), formBody.value(i));
                    }
                }
            }
            //追加参数
            String ssid = AcountManager.getUserSsid();
            // With an empty ssid, any ssid the caller sent is dropped and none is added, so the
            // form a=1&ssid=x becomes a=1.
            if(!TextUtils.isEmpty(ssid)) {
                bodyBuilder.add("ssid", ssid);
            }
            //生成新的请求体
            formBody = bodyBuilder.build();
            // post() sets the method to POST. This matches the caller, since only POST requests
            // reach this method.
            newRequest = oldRequest.newBuilder().post(formBody).build();
        }

        return newRequest;
    }

}
