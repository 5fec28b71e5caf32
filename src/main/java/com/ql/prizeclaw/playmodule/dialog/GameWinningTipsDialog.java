/*
 * Shows the pusher-game winning tip with a hero image and a "do not show again" toggle. The
 * explain type read in onBindArguments picks which configured hero image initView loads, so
 * binding must happen before initView. The toggle's state lives in an ImageView's selected flag.
 * The commit button posts an event before dismissing, and onDestroy saves the preference when the
 * toggle is on.
 */
package com.ql.prizeclaw.playmodule.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.GameMessageEvent;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.entiy.ActConfigBean;
import com.ql.prizeclaw.playmodule.R;

/**
 * 推币机中奖提示弹框
 */
public class GameWinningTipsDialog extends BasePresenterDialogFragment implements View.OnClickListener {

    /**
     * Acts as a checkbox: its selected flag holds the state, and its image is set or cleared to
     * match.
     */
    private ImageView notShowCheckBox;

    /**
     * A value of 1 selects the crazy hero image; any other value, including 0 when the argument is
     * absent, selects the super one.
     */
    private int explainType;

    private String heroImageUrl;

    public static GameWinningTipsDialog newInstance(int gameType, int roomType, int explainType) {
        GameWinningTipsDialog dialog = new GameWinningTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_game_push_explain_type", explainType);
        bundle.putInt("extra_game_type", gameType);
        bundle.putInt("extra_game_room_type", roomType);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onBindArguments(Bundle bundle) {
        super.onBindArguments(bundle);
        if (getArguments() != null) {
            explainType = getArguments().getInt("extra_game_push_explain_type");
        }
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        super.initData();

        findView(R.id.iv_close).setOnClickListener(this);
        findView(R.id.iv_commit).setOnClickListener(this);
        findView(R.id.layout_not_show).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_dialog_game_push_winning;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.layout_not_show) {
            if (notShowCheckBox.isSelected()) {
                notShowCheckBox.setSelected(false);
                notShowCheckBox.setImageDrawable(null);
            } else {
                notShowCheckBox.setSelected(true);
                notShowCheckBox.setImageResource(R.drawable.play_bg_game_winning_selected);
            }
        } else {
            // Only close, commit and the not-show row are registered with this listener, so this
            // branch is reached from the commit button.
            EventProxy.post(new GameMessageEvent("game_push_winning_show_dialog"));
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a selected toggle writes the value 1; leaving it unselected writes nothing, so a
        // value stored earlier is not cleared. The null check covers destruction before initView
        // has assigned the view.
        if (notShowCheckBox != null && notShowCheckBox.isSelected()) {
            PreferencesUtils.putValue("config_game_file", "push_not_show_winning_btn", Integer.valueOf(1));
        }
    }

    @Override
    public void initView(View view) {

        ImageView heroImageView = (ImageView) view.findViewById(R.id.iv_text);

        ActConfigBean configBean = new ConfigModelImpl().getActConfig();
        if (configBean != null) {
            if (configBean.getPusher_hero_images() != null) {
                if (explainType == 1) {
                    heroImageUrl = configBean.getPusher_hero_images().getCrazy_();
                } else {
                    heroImageUrl = configBean.getPusher_hero_images().getSuper_();
                }
            }
        }

        // heroImageUrl stays null when the config or its image set is missing, so no load is
        // attempted.
        if (!TextUtils.isEmpty(heroImageUrl)) {
            ImageUtil.loadFragmentImage(this, heroImageUrl, heroImageView);
        }

        notShowCheckBox = (ImageView) view.findViewById(R.id.cb_not_show);
        // Each view creation starts unchecked, so the preference is written only if the user ticks
        // the toggle in this showing.
        notShowCheckBox.setSelected(false);
        notShowCheckBox.setImageDrawable(null);
    }
}
