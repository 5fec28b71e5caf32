/*
 * Short-lived page reached through a URI whose query carries pay_result and ticket_flag. initView
 * parses those two values into fields, and onResume finishes the page immediately, so onDestroy's
 * events fire right after launch. A pay_result of 1 with ticket flag 1 or 2 also triggers a
 * ticket-change event.
 */
package com.ql.prizeclaw.integrate.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ql.prizeclaw.commen.base.BasePresenterCommonActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.BookMachineTicketChangeEvent;
import com.ql.prizeclaw.commen.event.RechargeEvent;
import com.ql.prizeclaw.commen.event.UserBalanceChangeEvent;
import com.ql.prizeclaw.integrate.R;
import com.ql.prizeclaw.manager.EventProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付回调页面，关闭时通知刷新余额并关闭充值弹窗
 */
public class PayOnCallActivity extends BasePresenterCommonActivity {

    /**
     * Stays 0 unless the query holds a numeric pay_result; only 1 is treated as success in
     * onDestroy.
     */
    private int payResult;
    private int ticketFlag;

    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.root_view).setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        try {
            Intent intent = getIntent();
            Map<String, String> keyTemp = new HashMap<>();
            if (intent.getData() != null) {
                String data = intent.getData().getQuery();
                if (!TextUtils.isEmpty(data)) {
                    // The query is split on "&" and then on "=". A pair without "=", such as
                    // "ticket_flag", throws on key[1] and is skipped by the inner catch. For
                    // "a=1=2", only "1" is stored.
                    String[] result = data.split("&");
                    for (int i = 0; i < result.length; i++) {
                        try {
                            String[] key = result[i].split("=");
                            keyTemp.put(key[0], key[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                String payResultStr = keyTemp.get("pay_result");
                String ticketFlagStr = keyTemp.get("ticket_flag");
                if (!TextUtils.isEmpty(payResultStr) && TextUtils.isDigitsOnly(payResultStr)) {
                    payResult = Integer.parseInt(payResultStr);
                }
                // A missing or non-numeric ticket_flag leaves ticketFlag at 0, which sends no
                // ticket event. A digit string too large for int makes parseInt throw, and the
                // outer catch handles it.
                if (TextUtils.isEmpty(keyTemp.get("ticket_flag")) || !TextUtils.isDigitsOnly(keyTemp.get("ticket_flag"))) {
                    return;
                }
                this.ticketFlag = Integer.parseInt(ticketFlagStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_pay_oncall;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserBalanceChangeEvent event = new UserBalanceChangeEvent("update_user_balance_data");
        EventProxy.post(event);

        // The ticket event is only sent for a successful payment with a ticket flag of 1 or 2; the
        // balance refresh and dialog-close events are always posted.
        if (payResult == 1) {
            if (ticketFlag == 2 || ticketFlag == 1) {
                EventProxy.post(new BookMachineTicketChangeEvent("game_use_book_machine_ticket_recharge_change", ticketFlag));
            }
        }
        RechargeEvent rechargeEvent = new RechargeEvent("close_recharge_dialog_in_game");
        EventProxy.post(rechargeEvent);
    }

    @Override
    protected void onResume() {
        // Finishing on first resume makes the page vanish immediately, so closing it is what
        // delivers the events in onDestroy.
        super.onResume();
        finish();
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }
}
