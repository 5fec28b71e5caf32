/*
 * Runs one recharge payment for the RechargeInfo passed in the intent, then closes itself. Cash
 * payments (paytype 3) go to the cash presenter. Other types ask the pay presenter for an order,
 * and onPayOrderCreated sends it down the WeChat or Alipay path. Alipay runs on a worker thread
 * and reports back through the handler; WeChat reports through PayActionEvent, which triggers a
 * server status query answered in onPayInfoResult. Success and failure outcomes go through
 * showPaySuccess or showPayFailure, which post balance, ticket, recharge-result and dialog-close
 * events before the activity finishes.
 */
package com.ql.prizeclaw.integrate.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ql.prizeclaw.commen.base.BasePresenterCommonActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.BookMachineTicketChangeEvent;
import com.ql.prizeclaw.commen.event.PayActionEvent;
import com.ql.prizeclaw.commen.event.RechargeEvent;
import com.ql.prizeclaw.commen.event.UserBalanceChangeEvent;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;
import com.ql.prizeclaw.integrate.R;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.PayBean;
import com.ql.prizeclaw.mvp.model.entiy.PayInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.PayResult;
import com.ql.prizeclaw.mvp.model.entiy.RechargeInfo;
import com.ql.prizeclaw.mvp.presenter.PayByCashPresenter;
import com.ql.prizeclaw.mvp.presenter.PayPresenter;
import com.ql.prizeclaw.mvp.view.IPayView;
import com.ql.prizeclaw.mvp.view.IPaybyCashView;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/integrate/PayActivity")
public class PayActivity extends BasePresenterCommonActivity implements IPayView, IPaybyCashView {

    private RechargeInfo rechargeInfo;
    private PayPresenter payPresenter;
    private PayByCashPresenter cashPresenter;
    /**
     * Pay type codes matched against the payType handed to onPayOrderCreated: 1 is WeChat, 2 is
     * Alipay, and anything else is a failure.
     */
    private static final int PAY_TYPE_ALIPAY = 2;
    private static final int PAY_TYPE_WECHAT = 1;
    private boolean payFromSource;// 为 true 时不弹出支付结果提示

    /**
     * Cash payment has no third-party step, so it reuses the shared success reporting and closes
     * at once.
     */
    @Override
    public void showCashPaySuccess() {
        showPaySuccess();
        finish();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Without a RechargeInfo there is nothing to pay, so the page closes before either
        // presenter is called.
        if (rechargeInfo == null) {
            finish();
            return;
        }
        if (rechargeInfo.getPaytype() == 3) {//现金支付
            // Only recharge_type 2 is passed through as 2; every other value, for example 0 or 3,
            // is sent as 1. The same mapping is used for online payments below.
            cashPresenter.payByCash(rechargeInfo.getPrice(), rechargeInfo.getRecharge_type() == 2 ? 2 : 1);
        } else {
            payPresenter.requestPay(rechargeInfo.getPrice(), rechargeInfo.getGoid(), rechargeInfo.getRecharge_type() == 2 ? 2 : 1, rechargeInfo.getPaytype());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_pay;
    }

    @Override
    public IBasePresenter createPresenter() {
        // Both presenters are built here, but only payPresenter is returned. cashPresenter is
        // therefore destroyed explicitly in onDestroy.
        payPresenter = new PayPresenter(this);
        cashPresenter = new PayByCashPresenter(this);
        return payPresenter;
    }

    public void showPayFailure() {
        // With a RechargeInfo, the toast is skipped when payFromSource is set, and listeners get a
        // fail event carrying the pay type and the info. This branch does not post the
        // dialog-close event; the null branch below does.
        if (rechargeInfo != null) {
            if (!payFromSource) {
                ToastUtils.showErrorToast(getActivity(), UIUtil.getString(getActivity(), R.string.app_pay_error_tips));
            }
            PayActionEvent event = new PayActionEvent("recharge_recharge_fail");
            event.setRechargetype(rechargeInfo.getPaytype());
            event.setRechargeInfo(rechargeInfo);
            EventProxy.post(event);
        } else {
            ToastUtils.showErrorToast(getActivity(), UIUtil.getString(getActivity(), R.string.app_pay_error_tips));
            EventProxy.post(new RechargeEvent("close_recharge_dialog_in_game"));
        }
    }

    public void showPaySuccess() {
        // A ticket flag of 1 or 2 posts a ticket-change event in place of the recharge-success
        // event. The balance refresh and the final dialog-close event are posted either way.
        if (rechargeInfo != null) {
            if (!payFromSource) {
                ToastUtils.showSuccessToast(getActivity(), UIUtil.getString(getActivity(), R.string.app_pay_success_tips2));
            }
            EventProxy.post(new UserBalanceChangeEvent("update_user_balance_data"));
            if (rechargeInfo.getTicket_use_flag() == 2 || rechargeInfo.getTicket_use_flag() == 1) {
                EventProxy.post(new BookMachineTicketChangeEvent("game_use_book_machine_ticket_recharge_change", rechargeInfo.getTicket_use_flag()));
            } else {
                PayActionEvent event = new PayActionEvent("recharge_recharge_success");
                event.setRechargetype(rechargeInfo.getPaytype());
                event.setRechargeInfo(rechargeInfo);
                EventProxy.post(event);
            }
        } else {
            ToastUtils.showSuccessToast(getActivity(), UIUtil.getString(getActivity(), R.string.app_pay_success_tips2));
        }

        EventProxy.post(new RechargeEvent("close_recharge_dialog_in_game"));
    }

    @Override
    public void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
        // Both extras come from the launching intent; payFromSource defaults to false, so toasts
        // are shown unless the caller asks otherwise.
        rechargeInfo = getIntent().getParcelableExtra("extra_payway_selet_rechargeinfo");
        payFromSource = getIntent().getBooleanExtra("extra_pay_from_source", false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onPayActionEvent to receive WeChat results; it is paired with
        // the unregister in onDestroy.
        EventProxy.registerSafely(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventProxy.unregisterSafely(this);
        if (this.cashPresenter != null) {
            this.cashPresenter.destroy();
            cashPresenter = null;
        }
        // Drops any Alipay result messages still queued, so none are handled after the activity is
        // gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        hideLoading();
    }

    /**
     * Order returned by the server. It is kept so the Alipay worker and the later WeChat status
     * query can read it.
     */
    private PayBean payBean;

    @Override
    public void onPayOrderCreated(PayBean payBean, final int payType) {
        this.payBean = payBean;
        if (payType == PAY_TYPE_WECHAT) {
            // An order without WeChat parameters cannot be sent to WeChat, so the user is told and
            // the page closes.
            if (payBean == null || payBean.getWxpay() == null) {
                ToastUtils.showErrorToast(getActivity(), UIUtil.getString(getActivity(), R.string.app_pay_wx_error_tips));
                finish();
                return;
            }
            payPresenter.sendWxPay(this.payBean, payType);
        } else if (payType == PAY_TYPE_ALIPAY) {
            if (payBean == null || payBean.getAlipay() == null) {
                ToastUtils.showErrorToast(getActivity(), UIUtil.getString(getActivity(), R.string.app_pay_alipay_error_tips));
                finish();
                return;
            }
            // The Alipay call blocks, so it runs on its own thread and returns its result through
            // handler rather than touching the UI directly.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    if (payPresenter != null) {
                        payPresenter.payByAlipay(PayActivity.this.payBean, getActivity(), payType, 1, handler);
                    }
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            showPayFailure();
            finish();
        }
    }

    /**
     * Created on the main thread during construction, so results posted here are handled on the UI
     * thread. Message 1 carries the Alipay result map; any other message just closes the page.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                // Only resultStatus decides the outcome; resultInfo is read but not used.
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    showPaySuccess();
                    finish();
                } else {
                    showPayFailure();
                    finish();
                }
            } else {
                finish();
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayActionEvent(PayActionEvent event) {
        // WeChat results arrive as events on the main thread.
        switch (event.getCode()) {
            case "wx_pay_status":
                showToast(UIUtil.getString(getActivity(), R.string.app_dialog_progress_remind_text_two));
                // "wx_pay_status" does not itself mean success: it triggers a server check using
                // out_trade_no from the WeChat order stored in onPayOrderCreated.
                payPresenter.requestPayInfo(payBean.getWxpay().getOut_trade_no(), rechargeInfo.getPaytype());
                break;
            case "wx_pay_cancel":
                showPayFailure();
                finish();
                break;
            case "pay_finish":
                finish();
                break;
        }
    }

    @Override
    public void onPayInfoResult(PayInfoBean payInfo, int type) {
        hideLoading();
        // Server status 2 means paid and 3 means failed. Any other value is also a failure, and
        // its number is shown after the unknown-error text; for example, status 5 shows that text
        // followed by 5.
        switch (payInfo.getStatus()) {
            case 2:
                showPaySuccess();
                break;
            case 3:
                showPayFailure();
                break;
            default:
                showPayFailure();
                ToastUtils.showErrorToast(getActivity(), UIUtil.getString(getActivity(), R.string.not_know_error) + payInfo.getStatus());
                break;
        }

        // Every status ends the page.
        finish();
    }

    @Override
    public void showError(BaseBean baseBean) {
        // A request error counts as a failed payment; the server's error tips are shown on top of
        // the generic failure handling.
        showPayFailure();
        RequestErrorTipsManager.showError(getActivity(), baseBean);
        hideLoading();
        finish();
    }
}
