/*
 * Bitmap file helpers: decoding from assets or a file path, saving as JPEG at quality 80, and
 * re-encoding a bitmap to JPEG until it fits a size limit. Read failures are printed and yield
 * null, so callers must check the result.
 */
package com.ql.prizeclaw.commen.utils.file;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtil {

    public static Bitmap loadAssetBitmap(Context context, String assetsFileName) {
        AssetManager assetManager = context.getResources().getAssets();
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = assetManager.open(assetsFileName);
            // decodeStream also returns null when the bytes are not a decodable image.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap loadBitmap(String filename) {
        Bitmap bitmap = null;
        try {
            InputStream in = new FileInputStream(filename);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void saveBitmapAsJpeg(Bitmap bitmap, String filename) {
        try {
            OutputStream outputStream = new FileOutputStream(new File(filename));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * maxSize is in kilobytes, measured with integer division, so 1,500 bytes counts as 1 KB.
     */
    private static Bitmap compressToMaxSize(Bitmap srcBitmap, long maxSize) { // 以100K为一个参数
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int options = 100;
        srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        // Quality drops by 10 per pass; the first pass reuses quality 100 because options is
        // decremented after compressing, so a 300 KB image with maxSize 100 tries 100, 100, 90, 80
        // and so on.
        while (outputStream.toByteArray().length / 1024 > maxSize) { //说明还过大，继续降低质量
            outputStream.reset();
            srcBitmap.compress(Bitmap.CompressFormat.JPEG, options, outputStream);
            options -= 10;
        }

        ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
        // The result is decoded from the compressed JPEG bytes, so it carries the quality loss.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, null);
        return bitmap;
    }
}
