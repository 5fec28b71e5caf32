/*
 * Applies one shared set of WebView settings: a user agent tagged with the app name and version,
 * page scaling and text size, storage, JavaScript, file and mixed-content access. It also adds a
 * JavaScript bridge bound to the given activity. Call it before loading a page so the settings and
 * bridge apply to that page.
 */
package com.ql.prizeclaw.module_magicring;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ql.prizeclaw.commen.base.BaseCommonActivity;
import com.ql.prizeclaw.config.EnvConfig;
import com.ql.prizeclaw.manager.AppPackageInfoManager;
import com.ql.prizeclaw.webmodule.JavaScriptCallAndroidInterface;

public class MyWebConfigTool {


    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public static void configWebView(WebView webView,BaseCommonActivity activity) {
        WebSettings webSettings = webView.getSettings();
        // 设置 User Agent
        String userAgent = webSettings.getUserAgentString();
        String appName = AppPackageInfoManager.getAppName();
        String versionCode = String.valueOf(AppPackageInfoManager.getAppVersionCode());

        // The existing user agent is kept at the end; with app name "Demo", version 42 and
        // original agent "Mozilla/5.0 ...", the result is "Demo/42/laizhuawaandroid/Mozilla/5.0
        // ...".
        String updateUserAgent = appName + "/"+versionCode+"/laizhuawaandroid/" + userAgent;

        webSettings.setUserAgentString(updateUserAgent);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // wap web兼容
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportMultipleWindows(false);
        // 文字大小问题修改
        webSettings.setTextZoom(100);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        JavaScriptCallAndroidInterface interfaceObj = new JavaScriptCallAndroidInterface(activity);
        // The bridge object is exposed to page scripts under the name "WW" and is reachable from
        // pages loaded after this call.
        webView.addJavascriptInterface(interfaceObj, "WW");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content is turned on only on KitKat or later, and only when
            // EnvConfig.isDebug is true.
            if (EnvConfig.isDebug) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

}
