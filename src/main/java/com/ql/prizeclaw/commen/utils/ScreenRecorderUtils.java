/*
 * Records the screen during a game into an MP4 file. start sends a MediaProjection virtual display
 * into a MediaRecorder surface. stop releases both and ends the projection. If a valid file was
 * written, stop saves its path under the game record id and posts an "update_video_list" event.
 * Each instance serves one recording, because stop also stops the projection it was given.
 */
package com.ql.prizeclaw.commen.utils;

import android.annotation.TargetApi;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.util.DisplayMetrics;

import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.event.NormalMessageEvent;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.manager.EventProxy;

import java.io.File;
import java.io.IOException;

/**
 * 娃娃机录屏：开始游戏时录制屏幕，结束时按游戏记录 id 登记到 "video_info_file" 等待上传
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenRecorderUtils {

    /**
     * Fixed output width; the height follows the screen's aspect ratio.
     */
    private static final int VIDEO_WIDTH = 540;

    private final MediaProjection mediaProjection;
    private final String filePath;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;

    public ScreenRecorderUtils(MediaProjection mediaProjection, String filePath) {
        this.mediaProjection = mediaProjection;
        this.filePath = filePath;
    }

    /**
     * 录制宽 540 像素、高按屏幕比例的 H.264 视频
     */
    public void start() throws IOException {
        DisplayMetrics metrics = AppContextIUtil.getContext().getResources().getDisplayMetrics();
        int width = VIDEO_WIDTH;
        // 编码器要求偶数尺寸
        int height = (int) ((long) width * metrics.heightPixels / metrics.widthPixels) / 2 * 2;

        File file = new File(filePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // MediaRecorder needs this order: source, format, encoder, size, rate and bitrate, output
        // file, then prepare. Calls out of order throw IllegalStateException.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setVideoSize(width, height);
        mediaRecorder.setVideoFrameRate(20);
        // About 1 Mbit/s at 20 frames per second.
        mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
        mediaRecorder.setOutputFile(filePath);
        mediaRecorder.prepare();
        // getSurface is only valid after prepare, so the virtual display is created here. It draws
        // straight into the encoder's input surface.
        virtualDisplay = mediaProjection.createVirtualDisplay("wawa_record", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, mediaRecorder.getSurface(), null, null);
        mediaRecorder.start();
    }

    /**
     * 停止录制；录到内容时以 crid 为键保存文件路径，并通知上传服务
     */
    public void stop(int crid) {
        // recorded stays false if start never ran or stop threw. Then the path is not saved and no
        // event is posted.
        boolean recorded = false;
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
                recorded = true;
            } catch (RuntimeException e) {
                // 开始后立即停止时没有数据，文件无效
                e.printStackTrace();
                new File(filePath).delete();
            }
            // The recorder is released in both paths. The fields are set to null so a second stop
            // skips them.
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        // Runs even when start was never called, so the projection always ends here.
        mediaProjection.stop();
        if (recorded) {
            // commit writes synchronously before the event is posted, so a listener can already
            // read the path. The key is crid as text, so a repeated crid replaces the earlier
            // path.
            PreferencesUtils.getEditor("video_info_file").putString(String.valueOf(crid), filePath).commit();
            EventProxy.post(new NormalMessageEvent("update_video_list", String.valueOf(crid)));
        }
    }
}
