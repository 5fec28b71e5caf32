/*
 * Decodes image files into downsampled bitmaps and rotates them, either by a given angle or by the
 * orientation stored in their EXIF data. decodeFile samples toward 640x480 through
 * decodeSampledBitmap, which reads the bounds first and picks an inSampleSize with
 * calculateInSampleSize. decodeFileWithOrientation can also read the EXIF orientation tag. For 90,
 * 180 or 270 it rotates the decoded bitmap and rescales it through scaleBitmap to 480x640 or
 * 640x480. rotateBitmap is a separate path that draws the source onto a new ARGB_8888 canvas.
 */
package com.ql.prizeclaw.b.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;

import java.io.IOException;

public class B_DrawUtils {
    /**
     * The output canvas swaps width and height except at 180, and every angle other than 90 and
     * 180 is placed as 270. Returns null if the new bitmap cannot be allocated.
     */
    public static Bitmap rotateBitmap(Bitmap bmp, int angle) {
        Matrix matrix = new Matrix();
        // Rotating about the centre leaves the corners at arbitrary coordinates, so the steps
        // below shift the result into the new canvas.
        matrix.setRotate(angle, (float) bmp.getWidth() / 2, (float) bmp.getHeight() / 2);
        float targetX, targetY;
        // targetX/targetY is where the source's top-left corner must land: for 90 it goes to the
        // top-right (height, 0), for 180 to the bottom-right (width, height), and for 270 to the
        // bottom-left (0, width).
        if (angle == 90) {
            targetX = bmp.getHeight();
            targetY = 0;
        } else if (angle == 180) {
            targetX = bmp.getWidth();
            targetY = bmp.getHeight();
        } else {
            targetX = 0;
            targetY = bmp.getWidth();
        }

        final float[] values = new float[9];
        matrix.getValues(values);
        // MTRANS_X/Y is where the current matrix sends (0, 0). Rotating a 200x100 bitmap by 90
        // about (100, 50) sends it to (150, -50), so the post-translate by (-50, 50) moves it to
        // (100, 0) on the 100x200 canvas.
        float x1 = values[Matrix.MTRANS_X];
        float y1 = values[Matrix.MTRANS_Y];
        matrix.postTranslate(targetX - x1, targetY - y1);
        Bitmap canvasBitmap = null;
        try {
            //创建目标尺寸的图片
            canvasBitmap = Bitmap.createBitmap(angle == 180 ? bmp.getWidth() : bmp.getHeight(),
                    angle == 180 ? bmp.getHeight() : bmp.getWidth(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            Canvas canvas = new Canvas(canvasBitmap);
            canvas.drawBitmap(bmp, matrix, paint);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        return canvasBitmap;
    }

    /**
     * @param bFix 是否修复图像
     */
    public static Bitmap decodeFileWithOrientation(String path, boolean bFix) {
        if (!bFix) {
            //非修复
            return decodeFile(path);
        } else {
            Bitmap bitmap = B_DrawUtils.decodeFile(path);
            int degree = 0;
            ExifInterface exif = null;
            try {
                // If the EXIF data can't be read, degree stays 0 and the decoded bitmap is
                // returned as is.
                exif = new ExifInterface(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (exif != null) {
                // 读取图片中相机方向信息
                int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);
                // Only the three pure rotations change degree; normal, undefined and mirrored
                // orientations leave the bitmap unrotated.
                switch (ori) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            }

            if (degree != 0) {
                // 旋转图片
                Matrix m = new Matrix();
                // The rotation is about the origin; Bitmap.createBitmap offsets its output to the
                // transformed bounds, so no translate is needed.
                m.postRotate(degree);
                // 传入压缩后的图片尺寸参数
                bitmap = scaleBitmap(bitmap, m, 480, 640);
            }

            return bitmap;
        }
    }

    /**
     * 默认的压缩图片
     */
    public static Bitmap decodeFile(String path) {
        return decodeSampledBitmap(path, 640, 480);
    }

    /**
     * 按需求的宽和高采样解码图片
     */
    public static Bitmap decodeSampledBitmap(String imagePath,
                                             int reqWidth,
                                             int reqHeight) {
        // Returns null when either decode fails or anything is thrown, including OutOfMemoryError.
        Bitmap bitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass with inJustDecodeBounds only fills outWidth and outHeight, without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(imagePath, options);
        } catch (Throwable t) {
            System.gc();
        }

        return bitmap;
    }

    /**
     * Rounds each side's ratio and takes the smaller, so the decoded image stays near or above the
     * requested size on its tighter side. Example: 4000x1000 against 640x480 gives widthRatio
     * round(6.25) = 6 and heightRatio round(2.08) = 2, so the result is 2 and the image decodes at
     * about 2000x500. BitmapFactory then rounds the value down to a power of two, so 5 becomes 4.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1; // default 1 no compression

        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Mutates mtx by appending the scale. The two factors are chosen separately, so the output
     * matches the key sizes exactly and its aspect ratio can change. Example: 816x612 rotated by
     * 90 is 612x816 (portrait), giving scaleX 480/612 and scaleY 640/816, both about 0.78, for a
     * 480x640 result.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, Matrix mtx, int bitmap_key_width, int bitmap_key_height) {
        int orgBMPWidth = bitmap.getWidth();
        int orgBMPHeight = bitmap.getHeight();

        float scaleX;
        float scaleY;

        // For results that are landscape after the transform in mtx the key sizes are swapped
        // before dividing. Example: 640x480 rotated by 90 becomes 480x640, which with keys 480 and
        // 640 gives scaleX 480/480 = 1 and scaleY 640/640 = 1. postScale is applied
        // after the rotation already in mtx.
        RectF rotated = new RectF(0, 0, orgBMPWidth, orgBMPHeight);
        mtx.mapRect(rotated);
        if (rotated.width() > rotated.height()) {
            scaleX = (float) bitmap_key_height / rotated.width();
            scaleY = (float) bitmap_key_width / rotated.height();
        } else {
            scaleX = (float) bitmap_key_width / rotated.width();
            scaleY = (float) bitmap_key_height / rotated.height();
        }

        mtx.postScale(scaleX, scaleY);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, orgBMPWidth, orgBMPHeight, mtx, true);
        return bitmap;
    }
}
