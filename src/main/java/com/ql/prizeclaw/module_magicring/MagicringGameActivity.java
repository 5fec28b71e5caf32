/*
 * Shows a game page bundled in the app's assets inside a WebView. onAttachContext posts a delayed
 * message to handler, whose handleMessage calls loadWebPage. loadWebPage configures the WebView
 * through MyWebConfigTool, attaches a client that drives the loading indicator, and loads the
 * asset page. onNewIntent can later point the same WebView at an intent's URI, and onDestroy
 * cancels any pending load and destroys the view.
 */
package com.ql.prizeclaw.module_magicring;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BasePresenterCommonActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.TLog;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@Route(path = "/module_app/module_magicring/MagicringGameActivity")
public class MagicringGameActivity extends BasePresenterCommonActivity {


    /**
     * Message code the handler reacts to; other codes go straight to the default handling.
     */
    public static final int MSG_LOAD_PAGE = 1;


    /**
     * Stays null until the delayed load runs and is set back to null in onDestroy, so other
     * methods check it before use.
     */
    protected WebView webView;


    private AVLoadingIndicatorView progressView;


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LOAD_PAGE) {
                loadWebPage();
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Runs on the main thread through the handler, about 200 ms after onAttachContext.
     */
    private void loadWebPage() {
        webView = (WebView) findViewById(R.id.web_view);
        MyWebConfigTool.configWebView(webView,MagicringGameActivity.this);

        // Enabled via reflection so the local page can reach other file URLs
        try {
            // getMethod throws NoSuchMethodException when the settings class lacks the method, and
            // each catch only prints the trace, so the page still loads either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Method m = webView.getSettings().getClass().getMethod("setAllowFileAccessFromFileURLs", boolean.class);
                if (m != null) {
                    m.invoke(webView.getSettings(), true);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Clears any network image block once the page is done, so images that were held
                // back can load.
                view.getSettings().setBlockNetworkImage(false);
                super.onPageFinished(view, url);
                hidePageLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                TLog.logInfo("MyWebViewClient  onPageStarted >>>>>>  >>>> >>>  >>>  ");
                // onPageStarted and onPageFinished pair up to show and hide progressView for each
                // page load.
                showLoading();
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returns the default result, letting the WebView load the URL itself.
                return super.shouldOverrideUrlLoading(view, request);
            }

        });

        webView.loadUrl("file:android_asset/magicring/index.html");
    }





    @Override
    public void initView(View contentView) {
        super.initView(contentView);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        progressView = (AVLoadingIndicatorView) findViewById(R.id.progress_circular);

    }

    public void hidePageLoading() {

        // The null check covers calls made before initView has found the indicator.
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
            progressView.hide();
        }
    }

    public void showLoading() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
            progressView.show();
        }
    }


    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.magicring_activity_magicring;
    }


    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Removing all messages with a null token drops a pending MSG_LOAD_PAGE, so
            // loadWebPage cannot run on a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            // destroy releases the WebView's resources, and clearing the field makes later
            // onNewIntent calls return early.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // Returns when the page has not been loaded yet; only an intent carrying a data URI
        // replaces the current page.
        if (intent == null || webView == null) {
            return;
        }
        if (intent != null && intent.getData() != null && webView != null) {
            webView.loadUrl(intent.getData().toString());
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The 200 ms delay runs the WebView setup after this call returns rather than inside it.
        handler.sendEmptyMessageDelayed(MSG_LOAD_PAGE, 200);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MagicringGameActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }
}
