/*
 * A confirmation dialog shown after a product exchange, with no presenter. Both buttons post a
 * product_exchange_success_ack store-order event before closing, and the back button also posts a
 * tab_bag tab change.
 */
package com.ql.prizeclaw.dialog;

import android.view.View;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.StoreOrderHandlerEvent;
import com.ql.prizeclaw.commen.event.TabChangeEvent;
import com.ql.prizeclaw.manager.EventProxy;

public class ProductExchangeSuccessDialog extends BasePresenterDialogFragment {

    public static ProductExchangeSuccessDialog newInstance() {
        return new ProductExchangeSuccessDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_dialog_exchange_result;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(View v) {
        // Plays the base class's slide animation on the inflated root view.
        playSlideAnimation(v);
    }
    @Override
    public void onViewReady() {

    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(v->{
            EventProxy.post(new StoreOrderHandlerEvent("product_exchange_success_ack"));
            dismiss();
        });
        // Posts the acknowledgement first, then the tab switch, then closes the dialog.
        findView(R.id.btn_back).setOnClickListener(v->{
            EventProxy.post(new StoreOrderHandlerEvent("product_exchange_success_ack"));
            EventProxy.post(new TabChangeEvent("tab_bag"));
            dismiss();
        });
    }
}
