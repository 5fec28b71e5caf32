// Stand-in for DanmakuFlameMaster (not served here): a view that scrolls items across itself.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {

    /** Takes the settings and the first items; the callback's prepared() follows. */
    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    void start();

    /** Stops, forgets every item and the callback. */
    void release();

    /** With the cache on, each item is drawn once into a bitmap that then moves. */
    void enableDanmakuDrawingCache(boolean enable);

    void setCallback(DrawHandler.Callback callback);

    /** Play time in ms; items set to this time enter now. */
    long getCurrentTime();

    void addDanmaku(BaseDanmaku item);

    /** Takes away the items on screen now; later ones still come. */
    void clearDanmakusOnScreen();

    /** Takes away the items still to come, and with the flag those on screen too. */
    void removeAllDanmakus(boolean isClearDanmakusOnScreen);
}
