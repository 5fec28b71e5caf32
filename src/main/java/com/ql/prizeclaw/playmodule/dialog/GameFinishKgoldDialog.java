/*
 * Shows the cash result of a finished game and, when cash was won, a hint about reaching a card
 * price from the card list in ConfigModelImpl. initView builds the texts from the two cash amounts
 * in the arguments, and initData wires the close and withdraw buttons. Withdraw acts only for a
 * positive result: it opens the exchange screen, then 200 ms later dismisses the dialog and posts
 * a room quit event. titleView is a field because that delayed action is posted on it, so initView
 * must have run before withdraw is tapped.
 */
package com.ql.prizeclaw.playmodule.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.GameMessageEvent;
import com.ql.prizeclaw.commen.event.HuopinMessageEvent;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.NumberUtil;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.entiy.JDCardInfo;
import com.ql.prizeclaw.playmodule.R;

import java.util.List;

public class GameFinishKgoldDialog extends BasePresenterDialogFragment {
    private double gameCashResult;
    private double userNowCash;
    public static GameFinishKgoldDialog newInstance(double userNowCash, double gameCashResult,int gameType,int roomType) {
        GameFinishKgoldDialog dialog = new GameFinishKgoldDialog();
        Bundle args = new Bundle();
        args.putDouble("extra_user_info_now_cash", userNowCash);
        args.putDouble("extra_game_cash_result", gameCashResult);
        args.putInt("extra_game_type", gameType);
        args.putInt("extra_game_room_type", roomType);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onBindArguments(Bundle args) {
        super.onBindArguments(args);

        if (getArguments() != null) {
            gameCashResult = getArguments().getDouble("extra_game_cash_result");
            userNowCash = getArguments().getDouble("extra_user_info_now_cash");
        }
    }
    private TextView titleView;
    @Override
    public void initView(View rootView) {
        titleView = rootView.findViewById(R.id.tv_title);
        TextView desView = rootView.findViewById(R.id.text_des);
        TextView gainGoldView = rootView.findViewById(R.id.tv_gain_gold);


        // For a zero or negative result nothing is set, so the title, amount and description keep
        // the layout's own texts.
        if(gameCashResult > 0 ){
            titleView.setText(UIUtil.getString(getActivity(), R.string.play_kgold_finish_title_push_success));
            gainGoldView.setText(NumberUtil.formatNumber(gameCashResult));

            List<JDCardInfo> jdCardInfos = new ConfigModelImpl().getJdCards();
            if(!ListUtils.isEmpty(jdCardInfos)){
                JDCardInfo recommendCardInfo = null;
                // Takes the first card in list order whose price is above the current cash. For
                // example, cash 30 with prices 20, 50, 100 picks 50 and shows 30, the shortfall
                // 20, and 50.
                for (int i = 0; i < jdCardInfos.size(); i++) {
                    JDCardInfo jdCardInfo = jdCardInfos.get(i);
                    if(userNowCash < jdCardInfo.getPrice()){
                        recommendCardInfo = jdCardInfo;
                        break;
                    }
                }
                if (recommendCardInfo != null){
                    desView.setText(UIUtil.getFormatString(getActivity(), R.string.play_kgold_finish_title_push_success_des_in,
                            NumberUtil.formatNumber(userNowCash),
                            NumberUtil.formatNumber(recommendCardInfo.getPrice() - userNowCash),
                            NumberUtil.formatNumber(recommendCardInfo.getPrice())));
                }else {
                    // When no card price is above the cash, the last card's price is shown with
                    // the max text.
                    desView.setText(UIUtil.getFormatString(getActivity(), R.string.play_kgold_finish_title_push_success_des_max,
                            NumberUtil.formatNumber(userNowCash),
                            NumberUtil.formatNumber(jdCardInfos.get(jdCardInfos.size() - 1).getPrice())));
                }
            }else {
                // With no card list, only the current cash is shown.
                desView.setText(UIUtil.getFormatString(getActivity(), R.string.play_kgold_finish_title_push_success_des, NumberUtil.formatNumber(userNowCash)));
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(v -> dismiss());
        findView(R.id.layout_withdraw).setOnClickListener(v -> {
            if(gameCashResult > 0){
                IntentUtil.openExchangeJdCard(getActivity());
                // The dismiss and the quit event run 200 ms after the exchange screen is asked to
                // open.
                titleView.postDelayed(() -> {
                    dismiss();
                    EventProxy.post(new GameMessageEvent("room_message_quit"));
                }, 200);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_dialog_game_finish_kgold;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventProxy.post(new HuopinMessageEvent("activity_huopin_show_new_dialog"));
    }
}
