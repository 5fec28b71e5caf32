package com.ql.prizeclaw.b.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;

/**
 * 自定义背景样式
 */

public class B_DanmakuBackgroundCacheStuffer extends SpannedCacheStuffer {
    /**
     * Reused for every background draw; only its color is set, and that happens on each call.
     */
    final Paint backgroundPaint = new Paint();

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        // Overwrites padding with dp_8 in pixels before handing the item to the base class, replacing
        // any value set in showDanmaku.
        danmaku.padding = UIUtil.getDimensionPixelSize(AppContextIUtil.getContext(), R.dimen.dp_8);
        super.measure(danmaku, paint, fromWorkerThread);
    }

    @Override
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
        backgroundPaint.setColor(0x66000000);
        RectF rectF=new RectF();
        // The rectangle runs from left,top to left+paintWidth,top+paintHeight, inset by dp_3 on each side. It is
        // filled with black at 0x66 alpha, using dp_80 for both corner radii.
        rectF.left=left+ UIUtil.getDimensionPixelSize(AppContextIUtil.getContext(), R.dimen.dp_3);
        rectF.right=left+danmaku.paintWidth-UIUtil.getDimensionPixelSize(AppContextIUtil.getContext(), R.dimen.dp_3);
        rectF.top=top+ UIUtil.getDimensionPixelSize(AppContextIUtil.getContext(), R.dimen.dp_3);
        rectF.bottom=top+danmaku.paintHeight-UIUtil.getDimensionPixelSize(AppContextIUtil.getContext(), R.dimen.dp_3);
        canvas.drawRoundRect(rectF, UIUtil.getDimensionPixelSize(AppContextIUtil.getContext(), R.dimen.dp_80), UIUtil.getDimensionPixelSize(AppContextIUtil.getContext(), R.dimen.dp_80), backgroundPaint);
    }

    /**
     * Empty override: this method draws nothing.
     */
    @Override
    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
    }
}
