/*
 * Draws the wheel itself: one sector per name from a string array resource, filled in two
 * alternating colours, each with its name set along an inner arc and an icon chosen from the name.
 * Measurement keeps it square. It never rotates itself; B_LuckPanLayout turns it through its
 * rotation property and relies on the sector order drawn here.
 */
package com.ql.prizeclaw.b.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ql.prizeclaw.b.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 转盘：count 个扇形，第 i 个扇形的中线在顶部顺时针 i * 360 / count 度处，
 * 扇形里写 R.array.names 的第 i 个奖品名，画 bitmaps 的第 i 张图。
 * 转动由 B_LuckPanLayout 设置 rotation 完成。
 */
public class B_RotatePan extends View {

    /**
     * Set from the length of the names array in the constructor; B_LuckPanLayout reads it to size
     * its sweep, and zero makes both classes skip their work.
     */
    protected int count;
    protected String[] names;
    /**
     * Filled in sector order by initBitmaps; onDraw reads entry i for sector i.
     */
    protected List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Picked by i % 2, so with an odd count such as 5, sectors 0 and 4 meet in the same colour.
     */
    private int[] sectorColors = {0xFFFFE9A6, 0xFFFFC94D};
    private Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF ovalRect = new RectF();

    public B_RotatePan(Context context) {
        this(context, null);
    }

    public B_RotatePan(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public B_RotatePan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        names = getResources().getStringArray(R.array.names);
        count = names.length;
        textPaint.setColor(0xFFD0302A);
        // The text size is 14 scaled pixels, converted through the display's scaledDensity.
        textPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 14);
        // Needs names and count set first, since it walks them.
        initBitmaps();
    }

    /**
     * 每个扇形的图，按扇形的顺序加入 bitmaps
     */
    public void initBitmaps() {
        for (int i = 0; i < count; i++) {
            int resId;
            // The first matching escaped marker wins: a name holding both gets the gold icon, and
            // a name holding neither gets the other icon.
            if (names[i].contains("\u91d1\u5e01")) {
                resId = R.drawable.mb_ic_ec_gold;
            } else if (names[i].contains("\u79ef\u5206")) {
                resId = R.drawable.mb_ic_ec_score;
            } else {
                resId = R.drawable.mb_ic_ec_other;
            }
            // Each call appends, so calling initBitmaps again adds a second set after the first;
            // onDraw reads only the first count entries.
            bitmaps.add(BitmapFactory.decodeResource(getResources(), resId));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 正方形
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // After the default measure, the larger side shrinks to the smaller one, so the circle
        // fills the view.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        ovalRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // With 8 sectors the sweep is 45, and sector 1 spans -67.5 to -22.5 and is centred at -45,
        // which is 45 degrees clockwise from the top.
        float sweep = 360f / count;
        for (int i = 0; i < count; i++) {
            // canvas 的 0 度在右边，-90 度在顶部
            float start = -90 + i * sweep - sweep / 2;
            sectorPaint.setColor(sectorColors[i % sectorColors.length]);
            canvas.drawArc(ovalRect, start, sweep, true, sectorPaint);

            // 奖品名沿外圈居中
            Path path = new Path();
            // The text runs on a concentric arc at 85% of the radius.
            RectF textRect = new RectF(cx - radius * 0.85f, cy - radius * 0.85f, cx + radius * 0.85f, cy + radius * 0.85f);
            path.addArc(textRect, start, sweep);
            float textWidth = textPaint.measureText(names[i]);
            // This is the length of that arc, so (arcLength - textWidth) / 2 centres the name
            // along it.
            float arcLength = (float) (Math.PI * radius * 0.85f * sweep / 180);
            // A vertical offset of one text size pushes the glyphs inward from the arc.
            canvas.drawTextOnPath(names[i], path, (arcLength - textWidth) / 2, textPaint.getTextSize(), textPaint);

            // 图画在扇形中线上，离圆心 radius / 2
            if (i < bitmaps.size() && bitmaps.get(i) != null) {
                Bitmap bitmap = bitmaps.get(i);
                // The icon is a square a quarter of the radius wide, centred halfway out on the
                // sector's centre line; the bitmap is scaled into that rect.
                float iconSize = radius / 4;
                double angle = Math.toRadians(start + sweep / 2);
                float x = (float) (cx + radius / 2 * Math.cos(angle));
                float y = (float) (cy + radius / 2 * Math.sin(angle));
                canvas.drawBitmap(bitmap, null, new RectF(x - iconSize / 2, y - iconSize / 2, x + iconSize / 2, y + iconSize / 2), null);
            }
        }
    }
}
