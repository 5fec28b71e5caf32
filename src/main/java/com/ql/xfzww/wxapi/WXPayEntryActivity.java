package com.ql.xfzww.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ql.prizeclaw.WxEventUtil;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.manager.WxSdkUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat returns pay results only to the app package's wxapi.WXPayEntryActivity; the result is
 * handed on to WxEventUtil, which posts it to PayActivity and closes this page.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private String tag = WXPayEntryActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxSdkUtil.handleWxIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WxSdkUtil.handleWxIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        TLog.logInfo(tag + "onReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        WxEventUtil.handleWxPayResp(baseResp, this);
    }
}
