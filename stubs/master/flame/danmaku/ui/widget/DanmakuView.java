// Stand-in for DanmakuFlameMaster (not served here): a view across which items of text scroll
// from right to left, each in the first row that has room.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * An item enters at the right edge at its time and takes 3.8 s (times the context's scroll speed
 * factor) until it has left at the left edge. Rows are taken from the top; when every row is
 * still busy, the row whose last item has gone furthest is used.
 */
public class DanmakuView extends View implements IDanmakuView {

    private static final long BASE_DURATION = 3800;

    /** An item on screen and where it runs. */
    private static class Shown {
        final BaseDanmaku danmaku;
        final int row;
        final float top;
        Bitmap cache;

        Shown(BaseDanmaku danmaku, int row, float top) {
            this.danmaku = danmaku;
            this.row = row;
            this.top = top;
        }
    }

    private final Danmakus pending = new Danmakus();
    private final List<Shown> shown = new ArrayList<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private DrawHandler.Callback callback;
    private DanmakuContext config = DanmakuContext.create();
    private boolean drawingCacheEnabled;
    private boolean started;
    /** uptimeMillis at play time 0. */
    private long startUptime;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        final float density = getResources().getDisplayMetrics().density;
        parser.setDisplayer(new IDisplayer() {
            @Override
            public float getDensity() {
                return density;
            }
        });
        // The parser's items are read here at once, on the calling thread, and only prepared() is
        // posted to the UI thread. The library instead loads them on its own drawing thread, so a
        // slow parse() holds up this caller in this stub but not there.
        Danmakus first = parser.getDanmakus();
        if (first != null) {
            for (BaseDanmaku item : first.getItems()) {
                pending.addItem(item);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    @Override
    public void start() {
        started = true;
        startUptime = SystemClock.uptimeMillis() - timer.currMillisecond;
        postInvalidateOnAnimation();
    }

    @Override
    public void release() {
        started = false;
        removeAllDanmakus(true);
        callback = null;
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCacheEnabled = enable;
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public long getCurrentTime() {
        return started ? SystemClock.uptimeMillis() - startUptime : timer.currMillisecond;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        pending.addItem(item);
        if (started) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void clearDanmakusOnScreen() {
        for (Shown s : shown) {
            leave(s);
        }
        shown.clear();
        invalidate();
    }

    @Override
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        pending.clear();
        if (isClearDanmakusOnScreen) {
            clearDanmakusOnScreen();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        started = false;
    }

    // ------------------------------------------------------------------ drawing

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started) {
            return;
        }
        timer.update(SystemClock.uptimeMillis() - startUptime);
        long now = timer.currMillisecond;
        long duration = (long) (BASE_DURATION * config.scrollSpeedFactor);

        Iterator<BaseDanmaku> due = pending.getItems().iterator();
        while (due.hasNext()) {
            BaseDanmaku item = due.next();
            if (item.getTime() > now) {
                break;
            }
            due.remove();
            enter(item, now, duration);
        }

        boolean hadItems = !shown.isEmpty();
        Iterator<Shown> it = shown.iterator();
        while (it.hasNext()) {
            Shown s = it.next();
            float left = left(s.danmaku, now, duration);
            if (left + s.danmaku.paintWidth < 0) {
                it.remove();
                leave(s);
                continue;
            }
            draw(canvas, s, left);
        }

        if (callback != null) {
            callback.updateTimer(timer);
            if (hadItems && shown.isEmpty()) {
                callback.drawingFinished();
            }
        }
        if (!shown.isEmpty() || !pending.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }

    private float left(BaseDanmaku item, long now, long duration) {
        float progress = (now - item.getTime()) / (float) duration;
        return getWidth() - progress * (getWidth() + item.paintWidth);
    }

    private void applyPaint(BaseDanmaku item) {
        float size = item.textSize > 0 ? item.textSize : 25 * getResources().getDisplayMetrics().density;
        textPaint.setTextSize(size * config.scaleTextSize);
        textPaint.setColor(item.textColor);
        textPaint.setFakeBoldText(config.bold);
        textPaint.clearShadowLayer();
        if (config.danmakuStyle == IDisplayer.DANMAKU_STYLE_SHADOW) {
            textPaint.setShadowLayer(config.danmakuStyleValue, 0, 0, item.textShadowColor);
        }
        strokePaint.set(textPaint);
        strokePaint.clearShadowLayer();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(config.danmakuStyleValue);
        strokePaint.setColor(item.textShadowColor);
    }

    /** Measures the item and gives it a row. */
    private void enter(BaseDanmaku item, long now, long duration) {
        if (config.duplicateMergingEnabled) {
            for (Shown s : shown) {
                if (String.valueOf(s.danmaku.text).equals(String.valueOf(item.text))) {
                    return;
                }
            }
        }
        applyPaint(item);
        config.getCacheStuffer().measure(item, textPaint, false);
        float rowHeight = item.paintHeight + config.margin;
        int rows = Math.max(1, (int) (getHeight() / rowHeight));

        // For each row, how far its last item still reaches to the right.
        float[] reach = new float[rows];
        for (Shown s : shown) {
            if (s.row < rows) {
                reach[s.row] = Math.max(reach[s.row], left(s.danmaku, now, duration) + s.danmaku.paintWidth);
            }
        }
        int row = 0;
        for (int i = 0; i < rows; i++) {
            if (reach[i] < getWidth() - rowHeight) {
                row = i;
                break;
            }
            if (reach[i] < reach[row]) {
                row = i;
            }
        }
        shown.add(new Shown(item, row, row * rowHeight));
        if (callback != null) {
            callback.danmakuShown(item);
        }
    }

    private void draw(Canvas canvas, Shown s, float left) {
        BaseDanmaku item = s.danmaku;
        BaseCacheStuffer stuffer = config.getCacheStuffer();
        Paint stroke = config.danmakuStyle == IDisplayer.DANMAKU_STYLE_STROKEN ? strokePaint : null;
        if (!drawingCacheEnabled) {
            applyPaint(item);
            stuffer.drawDanmaku(item, canvas, left, s.top, textPaint, stroke);
            return;
        }
        if (s.cache == null) {
            int width = Math.max(1, (int) Math.ceil(item.paintWidth));
            int height = Math.max(1, (int) Math.ceil(item.paintHeight));
            s.cache = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            applyPaint(item);
            stuffer.drawDanmaku(item, new Canvas(s.cache), 0, 0, textPaint, stroke);
        }
        canvas.drawBitmap(s.cache, left, s.top, null);
    }

    private void leave(Shown s) {
        if (s.cache != null) {
            s.cache.recycle();
            s.cache = null;
        }
        BaseCacheStuffer.Proxy proxy = config.getCacheStufferProxy();
        if (proxy != null) {
            proxy.releaseResource(s.danmaku);
        }
    }
}
