/*
 * Applies one fixed set of WebView settings. It prefixes the user agent, fits pages to a
 * single-column wide viewport at 100% text zoom, turns off the cache, and enables JavaScript,
 * geolocation and file access. From Lollipop it allows mixed content in compatibility mode. It
 * exposes a JavaScriptCallAndroidInterface bound to the activity under the name "WW".
 */
package com.ql.prizeclaw.webmodule.web;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ql.prizeclaw.commen.base.BaseCommonActivity;
import com.ql.prizeclaw.config.EnvConfig;
import com.ql.prizeclaw.manager.AppPackageInfoManager;
import com.ql.prizeclaw.webmodule.JavaScriptCallAndroidInterface;

public class WebConfigTool {

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public static void configure(WebView webView, BaseCommonActivity activity){
        WebSettings webSettings = webView.getSettings();
        // The result is app name, version code, a fixed tag and then the platform's own agent
        // string, joined by slashes.
        webSettings.setUserAgentString(AppPackageInfoManager.getAppName() + "/" + AppPackageInfoManager.getAppVersionCode() + "/laizhuawaandroid/" + webSettings.getUserAgentString());
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setTextZoom(100);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.addJavascriptInterface(new JavaScriptCallAndroidInterface(activity), "WW");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && EnvConfig.isDebug) {
            // This static switch applies to every WebView in the process, and is reached only in
            // debug builds on KitKat or later.
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

}
