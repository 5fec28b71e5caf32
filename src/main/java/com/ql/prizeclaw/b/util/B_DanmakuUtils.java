/*
 * Keeps one shared danmaku controller that binds a single IDanmakuView, configures a
 * DanmakuContext for it and pushes right-to-left scrolling text onto it. setDanmakuView must run
 * first. It stores the view, registers this object as the draw callback, builds the context with
 * the rounded-background cache stuffer, and calls prepare with a parser that yields no items. When
 * the view calls prepared(), this object starts it. Each showDanmaku call then takes an item from
 * the context's factory, fills in text, size and colours, stamps it with the view's current time
 * and adds it as a live item.
 */
package com.ql.prizeclaw.b.util;

import android.graphics.Color;

import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * 弹幕工具类
 * */

public class B_DanmakuUtils implements DrawHandler.Callback {

    /**
     * Holder class: the JVM creates INSTANCE the first time getInstance touches it, so
     * construction is lazy, and class initialization makes it happen once even across threads.
     */
    private static class Danmaku {
        private static B_DanmakuUtils INSTANCE = new B_DanmakuUtils();
    }

    public static B_DanmakuUtils getInstance() {
        return Danmaku.INSTANCE;
    }

    private IDanmakuView danmakuView;
    private int maxLines = 4;// 最大显示行数
    private BaseDanmakuParser parser;// 解析器对象
    private DanmakuContext danmakuContext;

    private B_DanmakuUtils() {
        // Parser whose parse() returns an empty Danmakus; items are added only through showDanmaku.
        parser = new BaseDanmakuParser() {
            @Override
            protected Danmakus parse() {
                return new Danmakus();
            }
        };
    }

    /**
     * 设置弹幕显示控件
     *
     * @param view 显示弹幕的View
     */
    public void setDanmakuView(IDanmakuView view) {

        // Rejects null before any field changes, so an earlier view and context stay in place.
        if (view == null) {
            throw new RuntimeException("DanmakuView not is null!");
        }
        danmakuView = view;

        // 最大显示行数（未设置到弹幕上下文）
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(1, maxLines);

        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(6, true);
        overlappingEnablePair.put(4, true);

        danmakuView.enableDanmakuDrawingCache(true);
        // The callback must be set before prepare, so that prepared() on this object can start the
        // view.
        danmakuView.setCallback(this);

        // 弹幕显示配置
        danmakuContext = DanmakuContext.create();
        // Each call builds a fresh context for the new view, but the parser from the constructor
        // is reused.
        danmakuContext.setScaleTextSize(0.5f);
        danmakuContext.setScrollSpeedFactor(2f);
        danmakuContext.setDanmakuMargin(3);
        danmakuContext.setDanmakuBold(true);
        danmakuContext.setDuplicateMergingEnabled(false);
        danmakuContext.setDanmakuStyle(1, new float[]{3});
        // The cache stuffer set here draws every item's rounded translucent background and sets
        // its padding at measure time.
        danmakuContext.setDanmakuStyle(2, new float[]{3}).setDuplicateMergingEnabled(false)
                .setCacheStuffer(new B_DanmakuBackgroundCacheStuffer(), null);
        danmakuView.prepare(parser, danmakuContext);

    }


    /**
     * Returns without doing anything if the pool gives null or no view is set. Text is white, and
     * textShadowColor is 0.
     */
    public void showDanmaku(String text) {
        // danmakuContext is created only in setDanmakuView, so that call must come before any
        // showDanmaku.
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || danmakuView == null) {
            return;
        }

        danmaku.text = text;
        danmaku.padding = 5;
        danmaku.priority = 0;
        danmaku.isLive = true;
        // Example: if the density is 1.0, textSize is (1.0 - 0.6) * 32 = 12.8.
        danmaku.textSize = (parser.getDisplayer().getDensity() - 0.6f) * 32;

        danmaku.textColor = Color.WHITE;
        danmaku.textShadowColor = 0;
        danmaku.borderColor = 0;
        // The timestamp is the view's current playback time, so the item enters now rather than at
        // a parsed time.
        danmaku.setTime(danmakuView.getCurrentTime());
        danmakuView.addDanmaku(danmaku);
    }

    public void showDanmaku(String text, int color) {
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || danmakuView == null) {
            return;
        }

        danmaku.text = text;
        danmaku.padding = 5;
        danmaku.priority = 0;
        danmaku.isLive = true;
        danmaku.textSize = (parser.getDisplayer().getDensity() - 0.6f) * 32;

        danmaku.textColor = color;
        // Unlike the one-argument overload, both textColor and textShadowColor take the given color.
        danmaku.textShadowColor = color;
        danmaku.borderColor = 0;
        danmaku.setTime(danmakuView.getCurrentTime());
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * No-op callbacks that DrawHandler.Callback requires.
     */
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
        // Called back after prepare; playback starts only here.
        danmakuView.start();
    }
}
