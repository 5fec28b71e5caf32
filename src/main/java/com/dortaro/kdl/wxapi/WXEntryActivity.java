/*
 * Receives WeChat callbacks on top of Umeng's WXCallbackActivity. The launching intent goes to
 * WxSdkUtil, auth or share responses go to WxEventUtil, and incoming requests are only logged.
 */
package com.dortaro.kdl.wxapi;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ql.prizeclaw.WxEventUtil;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.manager.WxSdkUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    private String tag = WXEntryActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate so the activity is fully created before WxSdkUtil
        // processes the intent with this activity passed in.
        WxSdkUtil.handleWxIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        TLog.logInfo(tag + "onReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        WxEventUtil.handleWxAuthOrShareResp(baseResp, this);
    }
}
