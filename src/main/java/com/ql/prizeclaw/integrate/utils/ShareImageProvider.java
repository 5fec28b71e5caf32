/*
 * Decodes the template from disk, draws the code onto a mutable copy, recycles the decoded
 * template and returns the copy to the caller.
 */
package com.ql.prizeclaw.integrate.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 生成邀请分享图：在服务器下发的模板图（config 的 invite_share，已下载到本地）底部画上用户的邀请码
 */
public class ShareImageProvider {

    /**
     * @param scode        用户邀请码
     * @param templatePath 模板图片的本地路径
     * @return 合成后的图片；模板读不出来时抛出异常
     */
    public static Bitmap createShareBitmap(Context context, String scode, String templatePath) {
        Bitmap template = BitmapFactory.decodeFile(templatePath);
        if (template == null) {
            throw new IllegalStateException("share template not readable: " + templatePath);
        }
        // A mutable ARGB_8888 copy is needed because a Canvas can only draw into a mutable bitmap;
        // the decoded original is recycled right after, since only the copy is used.
        Bitmap bitmap = template.copy(Bitmap.Config.ARGB_8888, true);
        template.recycle();
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // 文字高度取图片宽度的 1/12，画在离底部 1/10 高度处
        paint.setTextSize(bitmap.getWidth() / 12f);
        // Example: a 720×1280 template gives a text size of 60, centred at x 360 with its baseline
        // at y 1152.
        canvas.drawText(scode, bitmap.getWidth() / 2f, bitmap.getHeight() * 0.9f, paint);
        return bitmap;
    }
}
