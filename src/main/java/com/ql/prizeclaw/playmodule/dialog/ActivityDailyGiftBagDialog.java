/*
 * Daily gift-bag dialog that shows an ActConfigBean's daily gold and VIP award and claims the bag
 * through ActivityDailyGiftBagPresenter. The config and game type travel in the argument Bundle
 * from newInstance and are read back in onBindArguments. The game type picks the layout, and the
 * right button asks the presenter to load the bag. On success the presenter calls
 * showDailyGiftBag, which posts a balance event, shows a toast and closes the dialog.
 */
package com.ql.prizeclaw.playmodule.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.UserBalanceChangeEvent;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.entiy.ActConfigBean;
import com.ql.prizeclaw.mvp.presenter.ActivityDailyGiftBagPresenter;
import com.ql.prizeclaw.mvp.view.IActivityDailyGiftBagView;
import com.ql.prizeclaw.playmodule.R;

public class ActivityDailyGiftBagDialog extends BasePresenterDialogFragment implements IActivityDailyGiftBagView {

    private ActConfigBean activityConfig;
    private ActivityDailyGiftBagPresenter giftBagPresenter;
    private int gameType;

    /**
     * Both values go into the argument Bundle so they are restored with the fragment; the keys
     * must match those read in onBindArguments.
     */
    public static ActivityDailyGiftBagDialog newInstance(ActConfigBean activityConfig, int gameType) {
        ActivityDailyGiftBagDialog dialog = new ActivityDailyGiftBagDialog();
        Bundle args = new Bundle();
        args.putInt("extra_game_type", gameType);
        args.putParcelable("extra_config_activity_info", activityConfig);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * gameType falls back to 0 when the key is missing. A missing config shows a network-error
     * toast and dismisses the dialog at once.
     */
    @Override
    public void onBindArguments(Bundle arguments) {
        super.onBindArguments(arguments);
        if (null != getArguments()) {
            gameType = getArguments().getInt("extra_game_type", 0);
            activityConfig = getArguments().getParcelable("extra_config_activity_info");
        }
        if(null == activityConfig){
            ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.app_network_error));
            dismiss();
        }
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(v -> dismiss());
        // Clicks are ignored once onDestroy has released the presenter and set it to null.
        findView(R.id.btn_right).setOnClickListener(v -> {
            if (null != giftBagPresenter) {
                giftBagPresenter.loadGiftBag();
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Game type 4 selects the act_dialog_daily_gift_bag_hw layout; any other value, including
        // the default 0, gets the standard layout.
        if (gameType == 4) {
            return R.layout.act_dialog_daily_gift_bag_hw;
        }
        return R.layout.act_dialog_daily_gift_bag;
    }

    /**
     * The presenter is kept in this dialog's own field instead of being returned, so this class
     * releases it itself in onDestroy.
     */
    @Override
    public IBasePresenter createPresenter() {
        giftBagPresenter = new ActivityDailyGiftBagPresenter(this);
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != giftBagPresenter){
            giftBagPresenter.destroy();
            giftBagPresenter = null;
        }
    }

    /**
     * Posts a UserBalanceChangeEvent with code update_user_balance_data for subscribers, then
     * shows the success toast and closes.
     */
    @Override
    public void showDailyGiftBag() {
        EventProxy.post(new UserBalanceChangeEvent("update_user_balance_data"));
        ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.app_act_gift_daily_success_tips));
        this.dismiss();
    }

    @Override
    public void initView(View contentView) {
        TextView tvGold = contentView.findViewById(R.id.tv_gold);
        TextView tvVipAward = contentView.findViewById(R.id.tv_vip_award);
        // Both levels are null-checked, so a config without daily_gold leaves the text views as
        // the layout defines them.
        if(null != activityConfig && null != activityConfig.getDaily_gold()) {
            tvGold.setText(String.valueOf(activityConfig.getDaily_gold().getAward_gold()));
            tvVipAward.setText(UIUtil.formatString(getActivity(), R.string.app_act_gift_daily_small_text_vip, activityConfig.getDaily_gold().getVip_award_gold()));
        }
    }
}
