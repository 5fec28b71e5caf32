/*
 * Recharge screen shown as a dialog-style activity. Shortly after the context attaches it loads
 * payment tabs, creates a recharge-list page for each tab and preselects the tab that matches the
 * last recharge type. Payment steps go through a RechargePayManager whose mode follows the
 * lifecycle: normal on resume, gift-package on stop, fast on destroy. Bus events open the pay-way
 * chooser, show success or failure dialogs, close the screen or trigger a balance refresh.
 */
package com.ql.prizeclaw.b.recharge.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.commen.base.BaseVpActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.AppBackGroundActionEvent;
import com.ql.prizeclaw.commen.event.MainMessageEvent;
import com.ql.prizeclaw.commen.event.PayActionEvent;
import com.ql.prizeclaw.commen.event.RechargeEvent;
import com.ql.prizeclaw.commen.event.UserBalanceChangeEvent;
import com.ql.prizeclaw.integrate.fragment.RechargeListFragment;
import com.ql.prizeclaw.integrate.manager.RechargePayManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.bean.RechargeConfig;
import com.ql.prizeclaw.mvp.model.bean.TabBean;
import com.ql.prizeclaw.mvp.presenter.TabRechargePresenter;
import com.ql.prizeclaw.mvp.view.ITabView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class B_RechargeDialogActivity extends BaseVpActivity implements ITabView, View.OnClickListener
{
    private TabRechargePresenter rechargePresenter;

    private RechargePayManager payManager;

    public B_RechargeDialogActivity()
    {
        payManager = new RechargePayManager(getSupportFragmentManager(), getActivity(), B_RechargeDialogActivity.class.getSimpleName(), -2);
        // The pay-way, pay-result and close events below reach this screen only through the bus.
        setEventBusEnabled(true);
    }

    public static void start(Context context)
    {
        context.startActivity(new Intent(context, B_RechargeDialogActivity.class));
    }


    @Override
    public void initListeners()
    {
        super.initListeners();
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onAttachContext(Context context)
    {
        super.onAttachContext(context);
        // Waits 300 ms before loading tabs, and the destroyed check skips the load if the screen
        // closed during that delay.
        findViewById(R.id.iv_close).postDelayed(() ->
        {
            if (!destroyed)
            {
                rechargePresenter.loadTabs();
            }
        }, 300);
    }

    @Override
    public void initView(View v)
    {
        super.initView(v);
        // Tags the pay manager with this screen's TAG, the same tag put into every RechargeConfig
        // built below.
        payManager.setCurrentTag(TAG);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.mb_activity_dialog_recharge;
    }

    @Override
    public IBasePresenter createPresenter()
    {
        rechargePresenter = new TabRechargePresenter(this);
        return null;
    }

    @Override
    public void showTabs(List<TabBean> tabs)
    {
        setTabs(tabs);
        // 自动选择一下偏好支付方式的tab
        if (rechargePresenter != null && viewPager != null && tabs.size() > 1)
        {
            // Example: with last type 2 and two tabs, page 1 is shown; any other type selects page
            // 0. Passing false switches without a scroll animation.
            if (rechargePresenter.getLastRechargeType() == 2)
            {
                viewPager.setCurrentItem(1, false);
            }
            else
            {
                viewPager.setCurrentItem(0, false);
            }
        }
    }

    @Override
    public void onPageChanged(int position)
    {

    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.iv_close)
        {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // The theme has to be set before super.onCreate so it applies when the window is created;
        // SDK is parsed from its string form.
        if (Integer.parseInt(Build.VERSION.SDK) < 21)
        {
            setTheme(com.ql.prizeclaw.integrate.R.style.Transparent);
        }
        super.onCreate(savedInstanceState);
        // Posted on every creation to announce that this page has been entered.
        EventProxy.post(new MainMessageEvent("notify_mian_enter_page"));
    }

    @Override
    public void onDestroy()
    {
        // Runs after onStop, so fast mode is the final mode the manager is left in.
        super.onDestroy();
        if (payManager != null)
            payManager.setModeFast();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (payManager != null)
            payManager.setModeNormal();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (payManager != null)
            payManager.setModeGiftPackage();
    }

    @Override
    public RechargeListFragment createFragment(int position)
    {
        // Position is ignored, so every tab gets a fragment with the same arguments.
        return RechargeListFragment.newInstance(1, 1, -2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayActionEvent(PayActionEvent event)
    {
        // Codes other than success and fail are ignored.
        switch (event.getCode())
        {
            case "recharge_recharge_success":
                if (payManager != null)
                    payManager.showSuccessDialog(new RechargeConfig(TAG), event.getRechargeInfo());
                break;
            case "recharge_recharge_fail":
                if (payManager != null)
                    payManager.showPayErrorDialog(new RechargeConfig(TAG), event.getRechargeInfo());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeEvent(RechargeEvent event)
    {
        if (destroyed)
        {
            return;
        }
        // The destroyed check above keeps bus events that arrive while the activity is being torn
        // down from opening dialogs or calling finish.
        switch (event.getCode())
        {
            case "open_dialog_recharge_select_payway_dialog":
                if (payManager != null)
                    payManager.showPayWayDialog(event.getRechargeInfo(), 13, new RechargeConfig(TAG));
                break;

            case "close_recharge_dialog_in_game":
                finish();
                break;
        }
    }

    /**
     * 后台事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBackgroundEvent(AppBackGroundActionEvent event)
    {
        if (destroyed)
        {
            return;
        }
        // Acts only when the app returns to the foreground, where isEnterBack is false; going to
        // the background does nothing.
        if ("outside_back_open_app".equals(event.getCode()) && !event.getIsEnterBack())
        {
            //回到前台，发送余额更新请求
            EventProxy.post(new UserBalanceChangeEvent("update_user_balance_data"));
        }
    }
}
