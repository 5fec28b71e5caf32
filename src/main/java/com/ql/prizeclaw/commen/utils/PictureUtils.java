/*
 * Builds and launches camera, gallery-pick and crop intents for avatar images. Results arrive in
 * onActivityResult under the caller's request code. Camera and crop targets are files in
 * FileManager's user image directory. They are handed to the other app as FileProvider content
 * Uris with read and write grant flags. openCamera returns the Uri that cropImage can take, and
 * cropImage returns the path where the cropped image will appear.
 */
package com.ql.prizeclaw.commen.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.ql.prizeclaw.manager.FileManager;

import java.io.File;

/**
 * 头像：拍照、从相册选、裁剪。结果在 onActivityResult 里收；fragment 不为 null 时结果回到 fragment
 */
public class PictureUtils {

    /**
     * 最近一次拍照的文件路径
     */
    public static String cameraImagePath;

    /**
     * 打开相机，照片存到用户图片目录，返回这个文件的 content Uri（裁剪时要用）
     */
    public static Uri openCamera(Activity activity, Fragment fragment, int requestCode) {
        // The millisecond timestamp gives each capture its own file. cameraImagePath is
        // overwritten on every call, so it only points at the latest capture.
        File file = new File(FileManager.getUserImageDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        cameraImagePath = file.getAbsolutePath();
        Uri uri = getUri(activity, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write the photo through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(activity, fragment, intent, requestCode);
        return uri;
    }

    public static void openAlbum(Activity activity, Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(activity, fragment, intent, requestCode);
    }

    /**
     * 把 uri 的图裁成 300x300 的正方形，返回裁剪结果将要写入的文件路径
     */
    public static String cropImage(Uri uri, Fragment fragment, Activity activity, int requestCode) {
        // Every crop writes to the same portrait file name, so a new crop replaces the previous
        // one.
        File out = new File(FileManager.getUserImageDir(), FileManager.getUserPortraitFileName());
        Uri outUri = getUri(activity, out);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data false, the cropper writes to EXTRA_OUTPUT instead of returning a bitmap
        // in the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // URI grant flags cover the Intent's data and its ClipData Uris. Putting the output Uri in
        // ClipData extends the write grant to it.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outUri));
        intent.putExtra("outputFormat", "JPEG");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(activity, fragment, intent, requestCode);
        // The file only holds the cropped image after the crop activity finishes successfully.
        return out.getAbsolutePath();
    }

    private static Uri getUri(Context context, File file) {
        File dir = file.getParentFile();
        // Creates the image directory on first use, so the other app can create the target file
        // inside it.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // The authority is the package name plus FileManager's suffix. getUriForFile throws
        // IllegalArgumentException if no matching provider is declared, or if the file lies
        // outside the provider's configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + FileManager.getFileProviderSuffix(), file);
    }

    private static void start(Activity activity, Fragment fragment, Intent intent, int requestCode) {
        // Starting from the fragment delivers the result to the fragment's onActivityResult;
        // otherwise it goes to the activity.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
