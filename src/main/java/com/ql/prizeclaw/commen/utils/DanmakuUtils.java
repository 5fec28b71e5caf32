/*
 * Shared controller that binds a danmaku view and adds live right-to-left scrolling comments to
 * it. attachView installs the view, builds a fresh DanmakuContext and prepares the view with a
 * parser that yields nothing. The view later calls prepared, which starts it. addDanmaku does
 * nothing until attachView has run. The holder class creates the instance on first use of
 * getInstance.
 */
package com.ql.prizeclaw.commen.utils;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * 弹幕工具类
 */
public class DanmakuUtils implements DrawHandler.Callback {

    private static class Danmaku {
        private static DanmakuUtils INSTANCE = new DanmakuUtils();
    }

    /**
     * attachView must run before addDanmaku, because it is what creates danmakuContext.
     */
    public static DanmakuUtils getInstance() {
        return Danmaku.INSTANCE;
    }

    private IDanmakuView danmakuView;
    private BaseDanmakuParser parser;// 解析器对象
    private DanmakuContext danmakuContext;

    private DanmakuUtils() {
        // 弹幕只通过 addDanmaku 加入，解析器给出空列表
        parser = new BaseDanmakuParser() {
            @Override
            protected Danmakus parse() {
                return new Danmakus();
            }
        };
    }

    /**
     * 设置弹幕显示控件；每个房间创建时重新绑定到自己的控件
     *
     * @param view 显示弹幕的View
     */
    public void attachView(IDanmakuView view) {
        if (view == null) {
            throw new RuntimeException("DanmakuView not is null!");
        }
        danmakuView = view;

        danmakuView.enableDanmakuDrawingCache(true);
        // Registering this object as the callback is what lets prepared start the view once
        // preparation finishes.
        danmakuView.setCallback(this);

        // 弹幕显示配置
        danmakuContext = DanmakuContext.create();
        // Text is scaled to half, scrolling runs at double speed, margin is 3, text is bold,
        // duplicate merging is off and the stroke is 3.
        danmakuContext.setScaleTextSize(0.5f);
        danmakuContext.setScrollSpeedFactor(2f);
        danmakuContext.setDanmakuMargin(3);
        danmakuContext.setDanmakuBold(true);
        danmakuContext.setDuplicateMergingEnabled(false);
        danmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3);
        danmakuView.prepare(parser, danmakuContext);
    }

    /**
     * 文字和描边都用给定颜色；没有绑定控件时不显示
     */
    public void addDanmaku(String text, int color) {
        if (danmakuContext == null || danmakuView == null) {
            return;
        }
        // The factory comes from the context built in attachView, which is why that call must come
        // first.
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null) {
            return;
        }

        danmaku.text = text;
        danmaku.padding = 5;
        danmaku.priority = 0;
        danmaku.isLive = true;
        // 例：屏幕密度 3 时字号为 (3 - 0.6) * 32 = 76.8 像素
        danmaku.textSize = (parser.getDisplayer().getDensity() - 0.6f) * 32;

        danmaku.textColor = color;
        danmaku.textShadowColor = color;
        danmaku.borderColor = 0;
        // Stamping the item with the view's current time makes it show now rather than at an
        // earlier or later moment.
        danmaku.setTime(danmakuView.getCurrentTime());
        danmakuView.addDanmaku(danmaku);
    }

    @Override
    public void updateTimer(DanmakuTimer timer) {

    }

    @Override
    public void danmakuShown(BaseDanmaku danmaku) {

    }

    @Override
    public void drawingFinished() {

    }

    @Override
    public void prepared() {
        // start waits for this callback, so a view that is never prepared never starts.
        danmakuView.start();
    }
}
