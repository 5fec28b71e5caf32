/*
 * Result dialog for a finished book-machine session. It reads a BookMachineConsumeResult from its
 * arguments and shows the gold in, the gold out, and a summary of their difference. It cannot be
 * cancelled, so the close button is the way out. Its destruction posts room_message_finish for
 * other parts of the game screen.
 */
package com.ql.prizeclaw.playmodule.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.GameMessageEvent;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.playmodule.R;
import com.ql.prizeclaw.playmodule.bean.BookMachineConsumeResult;

public class BookMachineFinishResultDialog extends BasePresenterDialogFragment implements View.OnClickListener {

    private  BookMachineConsumeResult consumeResult;
    public static BookMachineFinishResultDialog newInstance(BookMachineConsumeResult result) {
        BookMachineFinishResultDialog dialog = new BookMachineFinishResultDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_game_book_machine_result", result);
        dialog.setArguments(bundle);
        return dialog;
    }


    /**
     * The result may be null if the Bundle lacks the key; initView then leaves the text views as
     * the layout defines them.
     */
    @Override
    public void onBindArguments(Bundle arguments) {
        super.onBindArguments(arguments);
        if (null != getArguments()) {
            consumeResult = getArguments().getParcelable("extra_game_book_machine_result");
        }
    }

    @Override
    public void initView(View contentView) {
        TextView tvDigest = contentView.findViewById(R.id.tv_digest);
        TextView tvGoldResult = contentView.findViewById(R.id.tv_gold_result);
        TextView tvInGold = contentView.findViewById(R.id.tv_in_gold);
        TextView tvOutGold = contentView.findViewById(R.id.tv_out_gold);

        if(consumeResult != null){
            tvInGold.setText(String.valueOf(consumeResult.getInGold()));
            tvOutGold.setText(String.valueOf(consumeResult.getOutGold()));
            // The gold result is always shown as a non-negative difference, and only the digest
            // text tells the two cases apart. For example, in 50 and out 30 gives digest1 and 20;
            // in 30 and out 50 gives digest2 and 20; equal values give digest1 and 0.
            if(consumeResult.getInGold() >= consumeResult.getOutGold()){
                tvDigest.setText(UIUtil.getString(getActivity(), R.string.app_pay_bj_result_digest1));
                tvGoldResult.setText(String.valueOf(consumeResult.getInGold() - consumeResult.getOutGold()));
            }else if(consumeResult.getInGold() < consumeResult.getOutGold()){
                tvDigest.setText(UIUtil.getString(getActivity(), R.string.app_pay_bj_result_digest2));
                tvGoldResult.setText(String.valueOf(consumeResult.getOutGold() - consumeResult.getInGold()));
            }
        }

    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_dialog_book_machine_result;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    /**
     * Only iv_close has this listener, so any accepted click closes the dialog.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) return;
        dismiss();
    }


    /**
     * Disables back-press and outside-touch dismissal, so the close button is the only way out.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    /**
     * The finish event is posted each time the fragment is destroyed, whatever the reason.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventProxy.post(new GameMessageEvent("room_message_finish"));
    }
}
