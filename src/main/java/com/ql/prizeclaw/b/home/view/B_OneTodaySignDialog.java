/*
 * Shows a daily sign-in dialog that grants a fixed 20 gold once per calendar day. initView reads
 * the last sign-in time from preferences and disables the button when that time falls within
 * today. Tapping the button asks B_GainGoldPresenter for goldAmount gold. On success addGold
 * stores the current time and closes the dialog, and that stored time is what the next initView
 * checks.
 */
package com.ql.prizeclaw.b.home.view;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.store.controller.B_GainGoldPresenter;
import com.ql.prizeclaw.b.store.exchange.view.B_IGainGoldView;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.DateTimeUtils;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;

public class B_OneTodaySignDialog extends BasePresenterDialogFragment
        implements B_IGainGoldView, View.OnClickListener {

    private Button signButton;
    private TextView descText;
    /**
     * Set to 20 in the constructor; used both for the description text and the gold request.
     */
    private int goldAmount;
    private B_GainGoldPresenter gainGoldPresenter;


    public static B_OneTodaySignDialog newInstance() {
        B_OneTodaySignDialog dialog = new B_OneTodaySignDialog();
        return dialog;
    }
    public B_OneTodaySignDialog()
    {
        goldAmount = 20;
    }
    @Override
    public void showError(BaseBean baseBean) {
        // Failure shows a fixed toast and leaves the button enabled, so the user can tap again.
        ToastUtils.showShort(getActivity(), "请求失败");
    }

    @Override
    public void initView(View view) {
        signButton = (Button) view.findViewById(R.id.tv_clock);
        descText = (TextView) view.findViewById(R.id.text_des);
        descText.setText(getString(R.string.mb_dialog_daily_sign_gold_one_daily, goldAmount));

        SharedPreferences s = PreferencesUtils.getPreferences("b_pakc_test_file");
        // 0 when the user has never signed in, which lies before today's start, so the button
        // stays enabled.
        long lastTime = s.getLong("b_daily_sign", 0);
        long t = DateTimeUtils.getTodayStartMillis();
        // Today is the half-open range from start inclusive to end exclusive.
        long t2 = DateTimeUtils.getTodayEndMillis();

        // already signed in today
        if (lastTime >= t && lastTime < t2) {
            signButton.setText(getString(R.string.mb_dialog_daily_sign_has));
            signButton.setBackgroundResource(R.drawable.rect_black_4);
            signButton.setEnabled(false);
        } else {
            signButton.setText(getString(R.string.mb_dialog_daily_sign_btn_normal));
            signButton.setBackgroundResource(R.drawable.rect_yellow_4);
            signButton.setEnabled(true);

        }
    }

    @Override
    public void addGold(int addGold) {
        ToastUtils.showShort(getActivity(), "恭喜获取" + addGold + "金币");
        // Disables the button the same way initView does for a day already signed.
        signButton.setText(getString(R.string.mb_dialog_daily_sign_has));
        signButton.setBackgroundResource(R.drawable.rect_black_4);
        signButton.setEnabled(false);
        SharedPreferences.Editor editor = PreferencesUtils.getEditor("b_pakc_test_file");
        // commit writes synchronously, so the time is saved before the dialog is dismissed.
        editor.putLong("b_daily_sign", System.currentTimeMillis());
        editor.commit();
        dismiss();
    }

    @Override
    public void initData() {
        super.initData();
        // Both clicks go to onClick, which tells them apart by view id.
        findView(R.id.iv_close).setOnClickListener(this);
        findView(R.id.tv_clock).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_dialog_one_sign_daily;
    }

    @Override
    public IBasePresenter createPresenter() {
        // Returns null, so the base class gets no presenter. gainGoldPresenter is the one onClick uses,
        // and it exists only after this method has run.
        gainGoldPresenter = new B_GainGoldPresenter(this);
        return null;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_clock) {
            // The result comes back through addGold or showError.
            gainGoldPresenter.gainGold(goldAmount);

        } else if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }



}
