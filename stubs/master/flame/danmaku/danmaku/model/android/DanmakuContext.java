// Stand-in for DanmakuFlameMaster (not served here): the drawing settings of a DanmakuView.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.IDisplayer;

public class DanmakuContext {

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    /** Multiplies each item's textSize. */
    public float scaleTextSize = 1.0f;
    /** Multiplies the time an item takes to cross the view: 2 is half as fast. */
    public float scrollSpeedFactor = 1.0f;
    /** Space between rows, in pixels. */
    public int margin = 0;
    public boolean bold = false;
    /** When on, an item whose text is already on screen is not shown again. */
    public boolean duplicateMergingEnabled = false;
    /** IDisplayer.DANMAKU_STYLE_SHADOW or DANMAKU_STYLE_STROKEN, or 0 for plain text. */
    public int danmakuStyle = 0;
    /** The shadow radius or stroke width of danmakuStyle, in pixels. */
    public float danmakuStyleValue = 0;

    private BaseCacheStuffer cacheStuffer = new SpannedCacheStuffer();
    private BaseCacheStuffer.Proxy cacheStufferProxy;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setDanmakuMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public DanmakuContext setDanmakuBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enable) {
        duplicateMergingEnabled = enable;
        return this;
    }

    /** A later call replaces the style of an earlier one. */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style == IDisplayer.DANMAKU_STYLE_SHADOW || style == IDisplayer.DANMAKU_STYLE_STROKEN ? style : 0;
        danmakuStyleValue = values != null && values.length > 0 ? values[0] : 0;
        return this;
    }

    /** The proxy (may be null) is told when items leave the screen. */
    public DanmakuContext setCacheStuffer(BaseCacheStuffer cacheStuffer, BaseCacheStuffer.Proxy proxy) {
        this.cacheStuffer = cacheStuffer;
        this.cacheStufferProxy = proxy;
        return this;
    }

    public BaseCacheStuffer getCacheStuffer() {
        return cacheStuffer;
    }

    public BaseCacheStuffer.Proxy getCacheStufferProxy() {
        return cacheStufferProxy;
    }
}
