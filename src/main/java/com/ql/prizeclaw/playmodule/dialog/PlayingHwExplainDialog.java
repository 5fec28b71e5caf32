/*
 * Shows an explanation page in a WebView that is created in code and added to a container from the
 * layout. newInstance stores an explain type and a bus id. onBindArguments reads them back, and
 * initView appends them to the guide URL as query parameters. The WebView is destroyed in
 * onDestroy. Each resume stores 1 under "hw_g_e" in the game preferences file.
 */
package com.ql.prizeclaw.playmodule.dialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.config.ProtocolConfig;
import com.ql.prizeclaw.manager.AppPackageInfoManager;
import com.ql.prizeclaw.playmodule.R;

public class PlayingHwExplainDialog extends BasePresenterDialogFragment {

    /**
     * Created in initView and released in onDestroy.
     */
    protected WebView webView;

    private FrameLayout webViewContainer;


    private int busId;

    public static PlayingHwExplainDialog newInstance(int explainType,int busId){
        PlayingHwExplainDialog dialog = new PlayingHwExplainDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_game_push_explain_type", explainType);
        bundle.putInt("extra_game_busid", busId);
        dialog.setArguments(bundle);
        return dialog;
    }

    private int explainType;


    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(View view) {
        webViewContainer = view.findViewById(R.id.webView_container);
        // Built from the application context, so the view keeps no reference to the hosting
        // Activity. getActivity() must be non-null at this point.
        webView = new WebView(getActivity().getApplicationContext(), null);
        if(null != webView ) {
            webView.setVerticalScrollBarEnabled(false);
        }
        webViewContainer.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Example: explainType 1 and busId 0 load "<guide url>?type=1&busid=0".
        webView.loadUrl(ProtocolConfig.halloweenGuideUrl() + "?type="+explainType+"&busid=" + busId);
        WebSettings webSettings = webView.getSettings();
        // Puts the app name, the version code and a fixed marker in front of the default agent,
        // giving "<name>/<versionCode>/laizhuawaandroid/<default agent>".
        webSettings.setUserAgentString(AppPackageInfoManager.getAppName() + "/" + AppPackageInfoManager.getAppVersionCode() + "/laizhuawaandroid/" + webSettings.getUserAgentString());
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }

    @Override
    public void onBindArguments(Bundle bundle) {
        super.onBindArguments(bundle);
        if (getArguments() != null) {
            // The defaults 1 and 0 apply only when a key is missing. newInstance always writes
            // both keys.
            explainType = getArguments().getInt("extra_game_push_explain_type", 1);
            busId = getArguments().getInt("extra_game_busid", 0);
        }
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(view -> dismiss());

    }

    @Override
    public int getLayoutId() {
        return R.layout.play_dialog_hw_explain;
    }

    @Override
    public void onDestroy() {
        if(null != webView) {
            // Frees the WebView's resources before the fragment itself is torn down.
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences.Editor editor = PreferencesUtils.getEditor("config_game_file");
        // Runs on every resume and always writes the same value 1.
        editor.putInt("hw_g_e", 1);
        editor.commit();
    }
}
