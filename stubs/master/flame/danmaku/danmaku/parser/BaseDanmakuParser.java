// Stand-in for DanmakuFlameMaster (not served here): gives a DanmakuView its first items.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {

    private IDisplayer displayer;
    private Danmakus danmakus;

    /** The items to show from the start; called once, when the view is prepared. */
    protected abstract Danmakus parse();

    public BaseDanmakuParser setDisplayer(IDisplayer displayer) {
        this.displayer = displayer;
        return this;
    }

    /** The screen of the view this parser was prepared with; null before that. */
    public IDisplayer getDisplayer() {
        return displayer;
    }

    public Danmakus getDanmakus() {
        if (danmakus == null) {
            danmakus = parse();
        }
        return danmakus;
    }
}
