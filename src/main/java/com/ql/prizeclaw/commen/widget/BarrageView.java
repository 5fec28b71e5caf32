/*
 * Shows queued notification beans as items that scroll across the view in one or more horizontal
 * lanes. addData, onResume, onSizeChanged and the end of each item's animation all call showNext.
 * showNext moves beans from the front of the queue into any lane whose slot in lineViews is null.
 * A finished item clears its slot and triggers showNext for the next bean. Nothing starts until an
 * item layout is set and the view has a non-zero width. After onDestroy, addData and showNext do
 * nothing.
 */
package com.ql.prizeclaw.commen.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ql.prizeclaw.commen.R;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.mvp.model.entiy.NotificationInfoBean;

import java.util.LinkedList;

/**
 * 首页弹幕：全服的中奖消息从右向左飘过。每行同时只飘一条，其余排队；队列最多留 MAX_PENDING 条，
 * 多出的丢掉最早的。条目布局由 setDefaultItemLayout 指定，头像 iv_avatar、文字 tv_content。
 */
public class BarrageView extends FrameLayout {

    private static final int MAX_PENDING = 20;
    /**
     * 每秒飘过的距离（dp）
     */
    private static final int SPEED_DP = 80;

    /**
     * Beans waiting for a free lane, oldest first.
     */
    private final LinkedList<NotificationInfoBean> pending = new LinkedList<>();
    /**
     * Stays 0 until setDefaultItemLayout is called, and showNext does nothing while it is 0.
     */
    private int itemLayout;
    /**
     * Number of lanes, kept equal to lineViews.length. It also divides the height when new items
     * are placed.
     */
    private int displayLines = 1;
    /**
     * 每行当前在飘的条目，null 为空闲
     */
    private View[] lineViews = new View[1];
    private boolean destroyed;

    public BarrageView(Context context) {
        super(context);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDefaultItemLayout(int layoutRes) {
        this.itemLayout = layoutRes;
    }

    /**
     * 行数变化时不打断已在飘的条目
     */
    public void setDisplayLines(int lines) {
        if (lines < 1 || lines == displayLines) {
            return;
        }
        View[] views = new View[lines];
        // Lanes 0 to min-1 keep their items. When shrinking, items in removed lanes keep animating
        // and are removed at their end without touching lineViews. Going from 3 lanes to 2, for
        // example, lets lane 2's item finish out of range.
        System.arraycopy(lineViews, 0, views, 0, Math.min(lines, lineViews.length));
        lineViews = views;
        displayLines = lines;
    }

    public void addData(NotificationInfoBean bean) {
        if (destroyed || bean == null) {
            return;
        }
        pending.add(bean);
        // Trims from the front. With 20 already waiting, a 21st arrival drops the oldest, so the
        // newest 20 remain.
        while (pending.size() > MAX_PENDING) {
            pending.removeFirst();
        }
        showNext();
    }

    public void onResume() {
        showNext();
    }

    public void onDestroy() {
        destroyed = true;
        pending.clear();
        // A cancelled ViewPropertyAnimator does not run its withEndAction, so the slots must be
        // cleared here directly.
        for (int i = 0; i < lineViews.length; i++) {
            if (lineViews[i] != null) {
                lineViews[i].animate().cancel();
            }
            lineViews[i] = null;
        }
        removeAllViews();
    }

    /**
     * 量出宽度后开始飘排队的条目
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        showNext();
    }

    /**
     * 空闲的行取队首的一条飘过去；控件还没量出宽度时由 onSizeChanged 再试
     */
    private void showNext() {
        if (destroyed || itemLayout == 0 || pending.isEmpty()) {
            return;
        }
        // Width is 0 before layout, so queued beans wait for onSizeChanged.
        if (getWidth() == 0) {
            return;
        }
        // Free lanes are filled from the lowest index, and the loop stops once the queue is empty.
        for (int line = 0; line < lineViews.length && !pending.isEmpty(); line++) {
            if (lineViews[line] == null) {
                startItem(line, pending.removeFirst());
            }
        }
    }

    private void startItem(final int line, NotificationInfoBean bean) {
        final View item = LayoutInflater.from(getContext()).inflate(itemLayout, this, false);
        bindItem(item, bean);
        // Lanes split the height evenly. For example, a view 120 px high with 3 lanes places lane
        // 2 at topMargin 80.
        int lineHeight = getHeight() / displayLines;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = lineHeight * line;
        addView(item, params);
        lineViews[line] = item;
        // The item is measured unconstrained to learn its natural width, because the travel
        // distance depends on it.
        item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int distance = getWidth() + item.getMeasuredWidth();
        float density = getResources().getDisplayMetrics().density;
        // Gives a constant speed. Example: a 1080 px view plus a 420 px item is 1500 px to travel.
        // At density 3 the speed is 240 px per second, so the duration is 6250 ms.
        long duration = (long) (distance * 1000f / (SPEED_DP * density));
        // The item starts just past the right edge and stops once its right edge has passed the
        // left edge.
        item.setTranslationX(getWidth());
        item.animate()
                .translationX(-item.getMeasuredWidth())
                .setDuration(duration)
                .setInterpolator(new LinearInterpolator())
                .withEndAction(() -> {
                    removeView(item);
                    // The slot is cleared only if it still holds this item. After setDisplayLines
                    // shrinks the array, the index may be out of range.
                    if (line < lineViews.length && lineViews[line] == item) {
                        lineViews[line] = null;
                    }
                    // Each finished item pulls in the next, so a lane stays busy while the queue
                    // has entries.
                    showNext();
                })
                .start();
    }

    private void bindItem(View item, NotificationInfoBean bean) {
        // Either view may be missing from the item layout, in which case that part is skipped.
        ImageView avatar = item.findViewById(R.id.iv_avatar);
        if (avatar != null) {
            ImageUtil.loadAvatar(getContext(), bean.getAvatar(), avatar);
        }
        TextView content = item.findViewById(R.id.tv_content);
        if (content != null) {
            content.setText(buildText(bean));
        }
    }

    /**
     * 娃娃机抓中显示娃娃名，其余按赢得的现金、金币或积分显示
     */
    private String buildText(NotificationInfoBean bean) {
        // A missing nickname or busid becomes an empty string, so the formatted text never shows
        // "null".
        String nickname = TextUtils.isEmpty(bean.getNickname()) ? "" : bean.getNickname();
        String machine = TextUtils.isEmpty(bean.getBusid()) ? "" : bean.getBusid();
        Context context = getContext();
        // The checks run in order: result 1 with a non-empty name comes first, then cash, then
        // gold, and otherwise score, even if score is 0. A bean with result 1, an empty name and
        // gain_gold 5 gets the gold text.
        if (bean.getResult() == 1 && !TextUtils.isEmpty(bean.getName())) {
            return context.getString(R.string.comm_barrage_win_doll, nickname, machine, bean.getName());
        } else if (bean.getGain_cash() > 0) {
            return context.getString(R.string.comm_barrage_win_cash, nickname, machine, String.valueOf(bean.getGain_cash()));
        } else if (bean.getGain_gold() > 0) {
            return context.getString(R.string.comm_barrage_win_gold, nickname, machine, bean.getGain_gold());
        } else {
            return context.getString(R.string.comm_barrage_win_score, nickname, machine, bean.getGain_score());
        }
    }
}
