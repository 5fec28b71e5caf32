// Stand-in for DanmakuFlameMaster (not served here): one line of text that scrolls across a
// DanmakuView from its time on.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /** Scrolls from right to left; the only kind here. */
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public int textColor;
    /** Colour of the stroke or shadow around the text. */
    public int textShadowColor;
    /** Text size in pixels, before DanmakuContext's scale. */
    public float textSize = -1;
    /** Colour of a frame drawn round the item; 0 for none. */
    public int borderColor;
    /** Space between the text and the item's edge, in pixels. */
    public int padding;
    /** Kept for callers; every item is shown whatever its priority. */
    public byte priority;
    /** Kept for callers; every item is shown as live (from the time it is given). */
    public boolean isLive;
    /** Size of the drawn item, set by the cache stuffer's measure. */
    public float paintWidth = -1;
    public float paintHeight = -1;

    private final int type;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The view time (ms) at which the item enters at the right edge. */
    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
