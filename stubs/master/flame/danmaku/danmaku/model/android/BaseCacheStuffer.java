// Stand-in for DanmakuFlameMaster (not served here): measures and draws one item.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {

    /** Told when an item has left the screen, so resources bound to it can go. */
    public abstract static class Proxy {
        public abstract void releaseResource(BaseDanmaku danmaku);
    }

    /** Sets the item's paintWidth and paintHeight for this paint. */
    public abstract void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread);

    /** Draws behind the item; left, top is the item's top-left corner. */
    public abstract void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top);

    /** Draws the stroke round the text; left, top is where the text's baseline starts. */
    public abstract void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint);

    /** Draws the text; left, top is where the text's baseline starts. */
    public abstract void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread);

    /**
     * Draws the whole item with its top-left corner at left, top: background, then stroke (when a
     * stroke paint is given), text and frame.
     */
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint textPaint, Paint strokePaint) {
        drawBackground(danmaku, canvas, left, top);
        String text = String.valueOf(danmaku.text);
        float x = left + danmaku.padding;
        float baseline = top + danmaku.padding - textPaint.getFontMetrics().ascent;
        if (strokePaint != null) {
            drawStroke(danmaku, text, canvas, x, baseline, strokePaint);
        }
        drawText(danmaku, text, canvas, x, baseline, textPaint, false);
        if (danmaku.borderColor != 0) {
            Paint border = new Paint();
            border.setStyle(Paint.Style.STROKE);
            border.setColor(danmaku.borderColor);
            canvas.drawRect(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight, border);
        }
    }
}
