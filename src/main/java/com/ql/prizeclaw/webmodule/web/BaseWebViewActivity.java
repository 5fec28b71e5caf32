/*
 * Shows a web page in an activity whose web view is built late. onAttachContext posts
 * MSG_LOAD_WEB_VIEW with a 10 ms delay, and the handler then creates a MyWebView, adds it to the
 * content container, configures it and asks the WebPresenter to load the url taken from the intent
 * extras. The presenter rewrites that url and calls back into loadUrl here, which forwards it to
 * the view. MyWebViewClient switches between the loading indicator and the error layout through
 * the shared hasError flag, and tells subclasses about finished pages through onUrlLoaded. The
 * back key and toolbar back either step through web history or close the activity.
 */
package com.ql.prizeclaw.webmodule.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BasePresenterCommonActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.MainMessageEvent;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.webmodule.MyWebView;
import com.wang.avi.AVLoadingIndicatorView;

public abstract class BaseWebViewActivity extends BasePresenterCommonActivity implements IWebView {

    /**
     * Message.what value that makes the handler build the web view; only onAttachContext sends it.
     */
    public static final int MSG_LOAD_WEB_VIEW = 1;
    protected WebPresenter webPresenter;
    protected MyWebView webView;
    protected String url;
    protected TextView titleView;
    protected View refreshView;
    private LinearLayout contentView2;
    private View errorView;
    private boolean hasError;
    private WebUploadTool uploadTool;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_LOAD_WEB_VIEW){
                createWebView();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Needs contentView2 from initView and uploadTool and webPresenter from createPresenter, or it
     * throws. transparent is read only here, so setTransparent must be called before the delayed
     * message is handled. The page is loaded through the presenter rather than directly, so it
     * carries the extra query parameters.
     */
    private void createWebView(){
        webView = new MyWebView(this,null);
        // getView may return null, in which case the scrollbar setting is skipped.
        if(webView.getView() != null){
            webView.getView().setVerticalScrollBarEnabled(false);
        }
        if(transparent){
            // Fully transparent colour (alpha 0), so the translucent window set in initView shows
            // through.
            webView.setBackgroundColor(Color.parseColor("#00000000"));
        }
        contentView2.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        WebConfigTool.configure(webView,this);

        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(uploadTool.chromeClient);
        if(url != null){
            webPresenter.loadUrl(url);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();

        findViewById(R.id.layout_error_close).setOnClickListener((v)->{
            finish();
        });

        findViewById(R.id.toolbar_back).setOnClickListener((v)->{
            goBackOrFinish();
        });

        // Retry reloads the intent url through the presenter; it does nothing if there is no url
        // or the web view has not been built yet.
        findViewById(R.id.layout_error_refresh).setOnClickListener((v)->{
            if(url != null && webView!= null){
                webPresenter.loadUrl(url);
            }
        });
    }

    private boolean transparent;

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Translucent window format lets a transparent web view background show what lies behind
        // the activity.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        titleView = findViewById(R.id.toolbar_title);
        refreshView = findViewById(R.id.toolbar_refresh);
        contentView2 = findViewById(R.id.layout_content_view);
        errorView = findViewById(R.id.layout_error_display);
        loadingView = findViewById(R.id.progress_circular);
    }

    @Override
    public IBasePresenter createPresenter() {
        webPresenter = new WebPresenter(this);
        uploadTool = new WebUploadTool(this);
        return webPresenter;
    }

    public void goBackOrFinish() {
        // Falls back to finish when the web view is missing (not yet built or already destroyed)
        // or has no history.
        if(webView != null && webView.canGoBack()){
            webView.goBack();
        }else{
            finish();
        }
    }

    private AVLoadingIndicatorView loadingView ;
    /**
     * hasError is set by onReceivedError and cleared only when a page other than about:blank
     * starts, which keeps the error view from being hidden by the blank page's own load.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url)  {
            view.getSettings().setBlockNetworkImage(false);// 加载图片
            BaseWebViewActivity.this.onUrlLoaded(url);
            super.onPageFinished(view, url);
            TLog.logInfo("MyWebViewClient <<<<onPageFinished>>>> isError "+hasError);
            hidePageLoading();
            // Trace of a failure: onReceivedError sets hasError and loads about:blank;
            // onPageStarted for about:blank returns early, so hasError stays true; this method
            // then hides the spinner but leaves the error view visible.
            if(!hasError){
                errorView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            TLog.logInfo("MyWebViewClient  onPageStarted >>>>>>  >>>> >>>  >>>  ");

            // Returning early keeps the error state set by onReceivedError.
            if("about:blank".equals(url)){
                return;
            }
            hasError = false;
            showLoading();
            errorView.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            TLog.logInfo("MyWebViewClient  onReceivedError 1 >>> "+ failingUrl);
            // Replaces the failed page with a blank one so only the error layout is seen.
            view.loadUrl("about:blank");
            view.removeAllViews();
            hasError = true;
            hidePageLoading();
            errorView.setVisibility(View.VISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Lower-casing is used only for the scheme test; the original url is what gets loaded
            // or parsed.
            String path = url.toLowerCase();
            if (!path.startsWith("http://") && !path.startsWith("https://")) {
                if (url.contains("://")) {
                    try {
                        Intent intent =  new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

    public abstract void onUrlLoaded(String url);
    public abstract void onTitleReceived(String title);

    public void hidePageLoading() {
        // loadingView may be missing from the layout, so both visibility helpers check for null.
        if(loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView.hide();
        }
    }

    public void showLoading() {
        if(loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        uploadTool.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onDestroy() {
        // Pending messages are removed first so a queued createWebView cannot build a view for a
        // destroyed activity; nulling webView makes the later null checks skip it.
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        if(webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_webx5;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(webView!= null && webView.canGoBack()){
                try{
                    webView.loadUrl("javascript:AndroidSystemBack()");
                    return true;
                }catch (Exception e){
                    e.printStackTrace();
                    return super.onKeyDown(keyCode, event);
                }
            }else{
                return super.onKeyDown(keyCode, event);
            }
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null && webView != null) {
            if(intent.getData()!= null){
                if(webView != null) {
                    webView.loadUrl(intent.getData().toString());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, including returns from activities this page started.
        EventProxy.post(new MainMessageEvent("notify_mian_enter_page"));
    }

    @Override
    public void readIntentExtras(Bundle savedInstanceState) {
        super.readIntentExtras(savedInstanceState);
        Intent intent = getIntent();
        // May be null, in which case createWebView builds the view but loads nothing.
        url = intent.getStringExtra("url");
    }

    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        try {
            // Hardware acceleration is requested on the window before the delayed web view
            // creation.
            if (Build.VERSION.SDK_INT >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The 10 ms delay defers web view construction to a later message instead of doing it
        // inside this callback.
        handler.sendEmptyMessageDelayed(MSG_LOAD_WEB_VIEW,10);
        // Turns off the dialog event handler for web pages when the base class provides one.
        if(getHpDialogEventHandler() != null){
            getHpDialogEventHandler().setEnabled(false);
        }
    }

    @Override
    public void loadUrl(String url) {
        if(webView != null) {
            webView.loadUrl(url);
        }
    }
}
