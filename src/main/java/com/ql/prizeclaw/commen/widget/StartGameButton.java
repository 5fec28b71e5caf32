package com.ql.prizeclaw.commen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ql.prizeclaw.commen.R;
import com.ql.prizeclaw.engine.glide.ImageUtil;

/**
 * 开始游戏按钮：空闲、自己开始中、他人游戏中三种状态，下方显示每局花费
 */
public class StartGameButton extends RelativeLayout {

    private ImageView normalBg;
    private ImageView otherPlayBg;
    private TextView goldCostText;
    private View startingView;
    private int state;
    private TextView normalText;
    private String costText;
    protected int bgImageRes = R.drawable.play_bg_start_game_button;

    public StartGameButton(Context context) {
        this(context, null);
    }

    public StartGameButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.play_view_game_start_button, this, true);
        initViews();
        ImageUtil.loadResource(getContext(), bgImageRes, normalBg);
    }

    private void initViews() {
        goldCostText = (TextView) findViewById(R.id.tv_player_gold_cost);
        normalText = (TextView) findViewById(R.id.tv_start_game_normal);
        startingView = findViewById(R.id.tv_start_game_normal_start);
        normalBg = (ImageView) findViewById(R.id.control_layout_bg_normal);
        otherPlayBg = (ImageView) findViewById(R.id.control_layout_bg_other_play);
    }

    /**
     * 无人游戏，可以开始
     */
    public void setNoStartGame() {
        state = 0;
        otherPlayBg.setVisibility(INVISIBLE);
        normalBg.setVisibility(VISIBLE);
        normalText.setVisibility(INVISIBLE);
        startingView.setVisibility(VISIBLE);
    }

    /**
     * 自己正在开始或进行游戏
     */
    public void setMimeStartingGame() {
        state = 1;
        otherPlayBg.setVisibility(INVISIBLE);
        normalBg.setVisibility(VISIBLE);
        normalText.setVisibility(INVISIBLE);
        startingView.setVisibility(VISIBLE);
    }

    /**
     * 他人游戏中，显示布局中的默认文字
     */
    public void setOtherStartingGame() {
        state = 2;
        otherPlayBg.setVisibility(VISIBLE);
        normalBg.setVisibility(INVISIBLE);
        normalText.setVisibility(VISIBLE);
        startingView.setVisibility(INVISIBLE);
    }

    /**
     * 同上，文字换成给定内容；null 显示为 "null"
     */
    public void setOtherStartingGame(String text) {
        setOtherStartingGame();
        normalText.setText(String.valueOf(text));
    }

    /**
     * set player game gold cost
     *
     * @param costText the cost text to show
     */
    public void setCostText(String costText) {
        this.costText = costText;
        goldCostText.setText(String.valueOf(costText));
    }
}
