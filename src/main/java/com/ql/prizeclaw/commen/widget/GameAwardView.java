package com.ql.prizeclaw.commen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ql.prizeclaw.commen.R;

/**
 * 游戏奖励提示：图标、标题和数值，弹出后一段时间自动隐藏
 */
public class GameAwardView extends LinearLayout {

    private static final long DEFAULT_DURATION = 2000L;

    private ImageView iconView;
    private TextView titleView;
    private TextView valueView;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            });
        }
    };

    public GameAwardView(Context context) {
        this(context, null);
    }

    public GameAwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.play_view_game_award, this, true);
        iconView = (ImageView) findViewById(R.id.iv_award_icon);
        titleView = (TextView) findViewById(R.id.tv_award_title);
        valueView = (TextView) findViewById(R.id.tv_award_value);
        if (!isInEditMode()) {
            setVisibility(GONE);
        }
    }

    /**
     * 设置图标、标题和数值，不显示
     */
    public void setData(int iconRes, String title, String value) {
        iconView.setImageResource(iconRes);
        titleView.setText(title);
        valueView.setText(value);
    }

    /**
     * 只换数值，标题和图标不变
     */
    public void show(String value) {
        show(titleView.getText().toString(), value, DEFAULT_DURATION);
    }

    public void show(String title, String value) {
        show(title, value, DEFAULT_DURATION);
    }

    /**
     * 连续调用时重新计时，最后一次显示满 duration 毫秒后隐藏
     */
    public void show(String title, String value, long duration) {
        titleView.setText(title);
        valueView.setText(value);
        removeCallbacks(hideRunnable);
        animate().cancel();
        setVisibility(VISIBLE);
        setAlpha(1f);
        setScaleX(0.6f);
        setScaleY(0.6f);
        animate().scaleX(1f).scaleY(1f).setDuration(200);
        postDelayed(hideRunnable, duration);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(hideRunnable);
    }
}
