/*
 * Process-wide singleton that plays one asset audio file at a time through a single MediaPlayer.
 * play always stops and releases the previous player first, records the requested path even if
 * opening fails, and then prepares synchronously and starts. pause and resume act only when a
 * player exists. After a failed open, isCurrentMusic still matches the path while isPlaying is
 * false.
 */
package com.ql.prizeclaw.commen.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;

/**
 * 背景音乐，播放 assets 里的音频（如 "sound/home_music.mp3"），同一时间只放一首
 */
public class BackgroundMusic {

    private static BackgroundMusic instance;

    private final Context context;
    private MediaPlayer mediaPlayer;
    /**
     * 最近一次要求播放的文件，打开失败时也记下
     */
    private String currentPath;
    private boolean paused;

    private BackgroundMusic(Context context) {
        // Keeps the application context so the static instance does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized BackgroundMusic getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundMusic(context);
        }
        return instance;
    }

    /**
     * 从头播放 path，先停掉正在放的。文件打不开时不出声
     */
    public void play(String path, boolean loop) {
        stop();
        currentPath = path;
        AssetFileDescriptor fd = null;
        try {
            fd = context.getAssets().openFd(path);
            MediaPlayer player = new MediaPlayer();
            // Assigned before setup so that stop in the catch block releases a player that failed
            // partway through.
            mediaPlayer = player;
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setLooping(loop);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        } finally {
            // The asset descriptor is closed on both success and failure.
            if (fd != null) {
                try {
                    fd.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void playMusic(String path, boolean loop) {
        play(path, loop);
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    public void resume() {
        // Resumes only a player that pause stopped. A fresh play clears paused, so resume does
        // nothing after it.
        if (mediaPlayer != null && paused) {
            mediaPlayer.start();
            paused = false;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public boolean isPaused() {
        return mediaPlayer != null && paused;
    }

    /**
     * path 是当前这首并且正在播放
     */
    public boolean isPlayingFile(String path) {
        return isCurrentMusic(path) && isPlaying();
    }

    /**
     * path 是最近一次要求播放的那首（不管是否暂停）
     */
    public boolean isCurrentMusic(String path) {
        return !TextUtils.isEmpty(path) && path.equals(currentPath);
    }

    private void stop() {
        paused = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // release runs even when stop threw. The field is then nulled so later calls see no
            // player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
