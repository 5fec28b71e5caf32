/*
 * A RelativeLayout compound control that inflates its own layout and shows one of three modes,
 * recorded in state as 0, 1 or 2, by switching which backgrounds, texts and starting indicator are
 * visible. The constructor reads an optional icon attribute to replace the default background
 * resource. That image is loaded into the normal background through ImageUtil when inflation
 * finishes or when setBgImageRes is called. The mode and text methods rely on initViews having
 * filled the view fields, which the two-argument constructor ensures.
 */
package com.ql.prizeclaw.b.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.engine.glide.ImageUtil;

public class B_StartGameButton extends RelativeLayout {

    private ImageView normalBg;
    private ImageView otherPlayBg;
    private TextView goldCostText;
    private View startingView;
    /**
     * Mode code written by the show methods: 0 normal, 1 starting, 2 another player playing.
     */
    private int state;
    private TextView normalText;
    private String costText;
    /**
     * Default background, replaced when the icon attribute resolves to a non-zero resource id or
     * when setBgImageRes is called.
     */
    protected int bgImageRes = R.drawable.mb_play_jj_onboard_bt;

    public B_StartGameButton(Context context) {
        this(context, null);
    }

    private void initViews() {
        goldCostText = (TextView) findViewById(R.id.tv_player_gold_cost);
        normalText = (TextView) findViewById(R.id.tv_start_game_normal);
        startingView = findViewById(R.id.tv_start_game_normal_start);
        normalBg = (ImageView) findViewById(R.id.control_layout_bg_normal);
        otherPlayBg = (ImageView) findViewById(R.id.control_layout_bg_other_play);
    }

    public void showStarting() {
        state = 1;
        otherPlayBg.setVisibility(INVISIBLE);
        normalBg.setVisibility(VISIBLE);
        normalText.setVisibility(INVISIBLE);
        startingView.setVisibility(VISIBLE);

    }

    public void showNormal() {
        state = 0;
        otherPlayBg.setVisibility(INVISIBLE);
        normalBg.setVisibility(VISIBLE);
        normalText.setVisibility(INVISIBLE);
        startingView.setVisibility(VISIBLE);

    }

    /**
     * setOtherStartingGame sets these same visibilities and also puts a player name in normalText.
     */
    public void showOtherPlaying() {
        state = 2;
        otherPlayBg.setVisibility(VISIBLE);
        normalBg.setVisibility(INVISIBLE);
        normalText.setVisibility(VISIBLE);
        startingView.setVisibility(INVISIBLE);
    }




    public B_StartGameButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // attachToRoot is true, so the child views exist before initViews looks them up.
        LayoutInflater.from(context).inflate(R.layout.mb_view_game_start_button, this, true);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.B_StartGameButton);
        try {
            // A result of 0 means the attribute was absent, so the default is kept; finally
            // recycles the array even if reading throws.
            int resourceId = typedArray.getResourceId(R.styleable.B_StartGameButton_icon, 0);
            if (resourceId != 0) {
                bgImageRes = resourceId;
            }
        } finally {
            typedArray.recycle();
        }

        initViews();

    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looks the views up again, then loads bgImageRes, which the constructor does not load
        // itself.
        initViews();
        if (normalBg != null) {
            ImageUtil.loadResource(getContext(), bgImageRes, normalBg);
        }
    }

    public void setBgImageRes(int bgImageRes) {
        this.bgImageRes = bgImageRes;
        if (normalBg != null) {
            ImageUtil.loadResource(getContext(), this.bgImageRes, normalBg);
        }

    }

    /**
     * set player game gold cost
     *
     * @param costText the cost text to show
     */
    public void setCostText(String costText) {
        this.costText = costText;
        // String.valueOf turns a null argument into the text "null".
        goldCostText.setText(String.valueOf(costText));
    }

    public void setOtherStartingGame(String playerName) {
        state = 2;
        otherPlayBg.setVisibility(VISIBLE);
        normalBg.setVisibility(INVISIBLE);
        normalText.setVisibility(VISIBLE);
        startingView.setVisibility(INVISIBLE);
        normalText.setText(String.valueOf(playerName));
    }
}
