// Stand-in for Umeng share (not served here): no share apps are installed, so every share ends in onError.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Base of the apps' wxapi.WXEntryActivity: an Activity that takes WeChat's callbacks. The
 * subclasses hand the intent to the WeChat SDK themselves and override onReq and onResp.
 */
public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
    }
}
