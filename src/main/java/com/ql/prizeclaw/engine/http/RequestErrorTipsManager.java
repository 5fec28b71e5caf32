/*
 * Shows a short forced toast for a failed request, chosen by the result code in a BaseBean.
 * showResourceErrorTips turns a Resource into a BaseBean first, and it and showErrorTips both end
 * in showError. Every exception is printed and swallowed, so a failure to show a toast never
 * reaches the caller.
 */
package com.ql.prizeclaw.engine.http;

import android.app.Activity;

import com.zentero.android.library.network.model.Resource;
import com.ql.prizeclaw.commen.R;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.ErrorInfoBean;

public class RequestErrorTipsManager {



    public static <T> void showResourceErrorTips(Activity activity, Resource<T> resource){

        try{
            BaseBean baseBean = new BaseBean();
            // The message is copied into both m and an ErrorInfoBean, so an unmapped code shows it
            // in the default branch. For example, code 500 with message "Busy" shows "Busy".
            baseBean.setC(resource.code);
            baseBean.setM(resource.message);
            baseBean.setD(resource.data);
            baseBean.setErr(new ErrorInfoBean(resource.message));
            showError(activity,baseBean);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void showErrorTips(Activity activity, BaseBean baseBean) {
        showError(activity, baseBean);
    }

    public static void showError(Activity activity, BaseBean baseBean){
        try{
            // A null bean is handled as code -1, which shows the app_network_error string.
            if(baseBean == null){
                baseBean = new BaseBean();
                baseBean.setC(-1);
            }
            // Each fixed code maps to one string resource. The positive code 1 maps to
            // app_request_server_fail.
            switch (baseBean.getC()){
                case -2:
                    ToastUtils.showShortForced(activity,UIUtil.getString(activity, R.string.app_network_fail));
                    break;
                case -1:
                    ToastUtils.showShortForced(activity,UIUtil.getString(activity,R.string.app_network_error));

                    break;
                case -3:
                    ToastUtils.showShortForced(activity,UIUtil.getString(activity,R.string.app_time_out));

                    break;
                case -10002:
                    ToastUtils.showShortForced(activity,UIUtil.getString(activity,R.string.app_wx_uninstall_remind_text));
                    break;
                case -2000:
                    ToastUtils.showShortForced(activity, UIUtil.getString(activity, R.string.app_wx_login_fail));
                    break;
                case -2001:
                    ToastUtils.showShortForced(activity, UIUtil.getString(activity, R.string.app_scode_error));
                    break;
                case -2002:
                    ToastUtils.showShortForced(activity, UIUtil.getString(activity, R.string.app_bind_scode_error));
                    break;
                case 1:
                    ToastUtils.showShortForced(activity,UIUtil.getString(activity, R.string.app_request_server_fail));
                    break;
                case -2004:
                    ToastUtils.showShortForced(activity, UIUtil.getString(activity, R.string.play_game_started));
                    break;
                case -2006:
                    ToastUtils.showShortForced(activity, UIUtil.getString(activity, R.string.play_game_not_join_room));
                    break;
                default:
                    // Any other code shows the error's own message, or app_not_know_error when err
                    // is null. For example, code 42 with no err shows app_not_know_error.
                    ToastUtils.showShortForced(activity,baseBean.getErr() == null ? UIUtil.getString(activity, R.string.app_not_know_error): baseBean.getErr().getMsg());
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
