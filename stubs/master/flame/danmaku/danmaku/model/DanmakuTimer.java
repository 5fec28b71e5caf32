// Stand-in for DanmakuFlameMaster (not served here): the play time of a DanmakuView.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    /** Milliseconds the view has been playing. */
    public long currMillisecond;

    public long update(long curr) {
        long passed = curr - currMillisecond;
        currMillisecond = curr;
        return passed;
    }
}
