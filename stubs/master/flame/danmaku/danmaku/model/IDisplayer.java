// Stand-in for DanmakuFlameMaster (not served here): facts about the screen the items are drawn on.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {

    /** setDanmakuStyle: a shadow round the text; value: its radius. */
    int DANMAKU_STYLE_SHADOW = 1;
    /** setDanmakuStyle: a stroke round the text; value: its width. */
    int DANMAKU_STYLE_STROKEN = 2;

    float getDensity();
}
