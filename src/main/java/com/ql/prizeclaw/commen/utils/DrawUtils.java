/*
 * Decodes an image file and rotates it upright using its EXIF orientation tag, and can overwrite
 * the file with the rotated pixels. The file is read twice, once for pixels and once for metadata.
 * No state is kept between calls.
 */
package com.ql.prizeclaw.commen.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;

public class DrawUtils {

    /**
     * 读取图片并按 EXIF 方向转正（相机拍的照片常带旋转信息）。save 为 true 且有旋转时，转正后的图按
     * JPEG 写回原文件。读不出时返回 null
     */
    public static Bitmap decodeBitmapWithExif(String path, boolean save) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int degree = 0;
        try {
            // If EXIF cannot be read, degree stays 0. It also stays 0 for any orientation other
            // than the three rotations, flips included. In those cases the decoded bitmap is
            // returned unchanged.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // For 90 or 270 degrees, width and height swap: a 4000x3000 source becomes 3000x4000.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (save) {
            // Bitmap.compress writes no EXIF orientation, so later decodes of the file need no
            // rotation. A write failure is only logged, and the rotated bitmap is still returned.
            try (FileOutputStream out = new FileOutputStream(path)) {
                rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rotated;
    }
}
