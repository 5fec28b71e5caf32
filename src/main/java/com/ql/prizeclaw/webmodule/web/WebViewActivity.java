/*
 * Shows a web page with a toolbar title and a refresh button whose icon spins while a page loads,
 * and keeps the activity registered on the event bus for its lifetime. Loading or refreshing
 * starts the spin, and onUrlLoaded stops it. The static starters put the URL and a toolbar flag
 * into the launch intent.
 */
package com.ql.prizeclaw.webmodule.web;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.EventProxy;

/**
 * Web页面 通用处理
 */
@Route(path = "/app/web/WebViewActivity")
public class WebViewActivity extends BaseWebViewActivity {

    private ObjectAnimator rotateAnimator;

    @Override
    public void initListeners() {
        super.initListeners();

        // Reload first, then start the spin; it keeps running until onUrlLoaded cancels it.
        findViewById(R.id.layout_refresh).setOnClickListener(v -> {
            if (webView != null) {
                webView.reload();// 重新加载
                createWebView();
            }
        });
    }


    @Override
    public void loadUrl(String url) {
        if (webView != null) {
            // When the web view is null nothing loads and no spin starts.
            createWebView();
            webView.loadUrl(url);
        }
    }

    @Override
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar
                .transparentStatusBar()
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        // Here the toolbar's visibility is decided by the URL alone: pages that WebBarUtil treats
        // as special hide it.
        findViewById(R.id.toolbar_container).setVisibility(WebBarUtil.isSpecialPage(url) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onUrlLoaded(String url) {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    @Override
    public void onTitleReceived(String title) {
        // In check mode the page's title is never shown.
        if (!AppControlManager.isCheckMode()) {
            if (titleView != null) {
                titleView.setText(String.valueOf(title));
            }
        }
    }

    // 刷新按钮开始旋转
    protected void createWebView() {
        // Cancelling the old animator first keeps repeated refreshes from running two animators on
        // the same view.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }

        // The pivot is the view centre with integer division, so a view 45 px wide pivots at x 22.
        // Before layout the size is 0, which is why onWindowFocusChanged sets the pivot again.
        refreshView.setPivotX(refreshView.getWidth() / 2);
        refreshView.setPivotY(refreshView.getHeight() / 2);
        // Keyframes 0, 360, 0, 360 over 300 ms make each cycle turn forward, back and forward
        // again, about 100 ms each; a repeat count of -1 is ValueAnimator.INFINITE.
        rotateAnimator = ObjectAnimator.ofFloat(refreshView, "rotation", 0f, 360f, 0f, 360f);
        rotateAnimator.setDuration(300);
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets subclasses such as WebRechargeActivity receive bus events;
        // onDestroy unregisters.
        EventProxy.registerSafely(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventProxy.unregisterSafely(this);

        if (refreshView != null) {
            // clearAnimation only stops view animations, so the property animator is cancelled
            // separately below.
            refreshView.clearAnimation();
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // By the time the window gains focus the view has been laid out, so the centre pivot uses
        // its real size.
        if (hasFocus) {
            if (refreshView != null) {
                refreshView.setPivotX(refreshView.getWidth() / 2);
                refreshView.setPivotY(refreshView.getHeight() / 2);
            }
        }
    }

    /**
     * 启动  显示 导航条
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        // start always asks for the toolbar; startWithToolbar lets the caller choose.
        intent.putExtra("extra_web_show_toolbar", true);
        context.startActivity(intent);
    }

    /**
     * 启动  根据 isShowToolbar 显示 导航条
     */
    public static void startWithToolbar(Context context, String url, boolean isShowToolbar) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("extra_web_show_toolbar", isShowToolbar);
        context.startActivity(intent);
    }
}
