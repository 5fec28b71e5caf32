// Stand-in for DanmakuFlameMaster (not served here): what a DanmakuView tells its owner.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {
        /** prepare finished: the view can be started. */
        void prepared();

        /** Once a frame, with the view's play time. */
        void updateTimer(DanmakuTimer timer);

        /** An item came on screen. */
        void danmakuShown(BaseDanmaku danmaku);

        /** The last item on screen has left it. */
        void drawingFinished();
    }
}
