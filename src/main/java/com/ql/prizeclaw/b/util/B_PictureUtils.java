/*
 * Thin static wrappers over PictureUtils for the avatar flow; only openCamera adds anything,
 * saving the camera file path into a static field for the later crop step.
 */
package com.ql.prizeclaw.b.util;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.ql.prizeclaw.commen.utils.PictureUtils;

/**
 * 头像：拍照、从相册选、裁剪。fragment 不为 null 时结果回到 fragment，否则回到 activity
 */
public class B_PictureUtils {

    /**
     * 最近一次拍照的文件路径
     */
    public static String photoPath;

    /**
     * 打开相机，返回照片文件的 Uri（裁剪时要用）
     */
    public static Uri openCamera(Activity activity, Fragment fragment, int requestCode) {
        Uri uri = PictureUtils.openCamera(activity, fragment, requestCode);
        // Read right after the call; the static field is shared by every caller and overwritten on
        // each camera launch, so it holds only the latest photo.
        photoPath = PictureUtils.cameraImagePath;
        return uri;
    }

    public static void openAlbum(Activity activity, Fragment fragment, int requestCode) {
        PictureUtils.openAlbum(activity, fragment, requestCode);
    }

    /**
     * Same call as openAlbum; both names open the album.
     */
    public static void openGallery(Activity activity, Fragment fragment, int requestCode) {
        PictureUtils.openAlbum(activity, fragment, requestCode);
    }

    /**
     * 裁剪 uri 的图，返回裁剪结果将要写入的文件路径
     */
    public static String cropImage(Uri uri, Fragment fragment, Activity activity, int requestCode) {
        // The argument order here is uri, fragment, activity, unlike the activity-first order of
        // the other methods.
        return PictureUtils.cropImage(uri, fragment, activity, requestCode);
    }
}
