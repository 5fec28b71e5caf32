/*
 * Turns WeChat SDK responses into app events posted through EventProxy, then finishes the activity
 * that received the response. Share responses become ShareActionEvent codes, login responses
 * become WXMessageEvent codes that carry the authorization code on success, and pay responses
 * become PayActionEvent codes. Subscribers tell outcomes apart only by these string codes.
 */
package com.ql.prizeclaw;

import android.app.Activity;

import com.ql.prizeclaw.commen.event.PayActionEvent;
import com.ql.prizeclaw.commen.event.ShareActionEvent;
import com.ql.prizeclaw.commen.event.WXMessageEvent;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.integrate.R;
import com.ql.prizeclaw.manager.EventProxy;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WxEventUtil {

    /**
     * Compared with resp.getType() to tell login responses (1) from share responses (2);
     * handleWxAuthOrShareResp ignores other types.
     */
    private static final int TYPE_AUTH = 1;
    private static final int TYPE_SHARE = 2;

    /**
     *  Handles WeChat auth and share responses
     */
    public static void handleWxAuthOrShareResp(BaseResp resp,final Activity activity) {
        TLog.logError("WxEventUtil  onWXEntryActivityResp >> " + resp.errCode);
        // Created up front but used only by the login branch.
        WXMessageEvent event=new WXMessageEvent();

        if (resp.getType() == TYPE_SHARE) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    ShareActionEvent shareActionEvent = new ShareActionEvent();
                    shareActionEvent.setCode("share_success_event");
                    EventProxy.post(shareActionEvent);

                    ToastUtils.showToast(activity, UIUtil.getString(activity, R.string.app_shared_success));
                    activity.finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    // 分享取消
                    ToastUtils.showToast(activity, UIUtil.getString(activity, R.string.app_cancel_shared));

                    ShareActionEvent cancelActionEvent = new ShareActionEvent();
                    cancelActionEvent.setCode("share_cancel_event");
                    EventProxy.post(cancelActionEvent);

                    activity.finish();
                    break;
                // Unlike success and cancel, this case posts the event without a toast.
                default:
                    ShareActionEvent failActionEvent = new ShareActionEvent();
                    failActionEvent.setCode("share_fail_event");
                    EventProxy.post(failActionEvent);
                    activity.finish();
                    break;
            }
        } else if (resp.getType() == TYPE_AUTH) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // Only a successful login response is cast to SendAuth.Resp; its code reaches
                    // subscribers through setWxCode.
                    String wxCode = ((SendAuth.Resp) resp).code;
                    event.setCode("wx_ok");
                    event.setWxCode(wxCode);
                    EventProxy.post(event);
                    activity.finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    event.setCode("wx_auth_denied");
                    EventProxy.post(event);
                    activity.finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    event.setCode("wx_user_cancel");
                    EventProxy.post(event);
                    activity.finish();
                    break;
                // Any error code other than OK, denied or cancel is reported as "wx_unsupport".
                default:
                    event.setCode("wx_unsupport");
                    EventProxy.post(event);
                    activity.finish();
                    break;
            }
        }
    }

    /**
     * Only COMMAND_PAY_BY_WX responses post an event. User cancel maps to "wx_pay_cancel", and
     * every other error code, success included, maps to "wx_pay_status", so subscribers must learn
     * the actual pay result some other way.
     */
    public static void handleWxPayResp(BaseResp resp, Activity activity) {
        TLog.logError("WxEventUtil  onWXPayEntryActivityResp >> " +resp.errCode);
        System.out.println(resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
                PayActionEvent event = new PayActionEvent();
                event.setCode("wx_pay_status");
                EventProxy.post(event);
                activity.finish();
            } else {
                PayActionEvent event = new PayActionEvent();
                event.setCode("wx_pay_cancel");
                EventProxy.post(event);
                activity.finish();
            }
        }
        // Reached for every response, so non-payment responses also close the activity.
        activity.finish();
    }

}
