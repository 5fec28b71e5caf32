/*
 * Static helpers around the shared BackgroundMusic instance: they start a looping track by asset
 * path, pause, resume or restart it, and check playback. currentMusic keeps the last requested
 * track so that toggleMusic can play it again.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.utils.BackgroundMusic;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;

public class MusicControl {
    public static final String WWJ_MUSIC_1 = "sound/wwj_music_1.mp3";
    public static final String WWJ_MUSIC_2 = "sound/wwj_music_2.mp3";
    public static final String WWJ_MUSIC_3 = "sound/wwj_music_3.mp3";
    public static  final String  HOME_MUSIC  = "sound/home_music.mp3";
    public static  final String  PUSH_MUSIC  = "sound/push_music.mp3";

    /**
     * Shared by all callers. It starts as HOME_MUSIC and is replaced by every playMusic call,
     * including one with null.
     */
    public static String  currentMusic = HOME_MUSIC;
    /**
     * Reads the bg_music switch from setting_file and returns true when it is unset. playMusic
     * itself does not check it.
     */
    public static boolean isBgMusicEnabled() {
        return PreferencesUtils.getPreferences("setting_file").getBoolean("bg_music", true);
    }
    public static void playMusic(String filePath){
        currentMusic = filePath;
        // A null path is stored but not played, so a later toggleMusic then plays nothing.
        if (filePath!=null){
            BackgroundMusic.getInstance(AppContextIUtil.getContext()).play(filePath, true);
        }
    }

    // resumes paused music, otherwise starts the current track
    public static void toggleMusic(){
        if (BackgroundMusic.getInstance( AppContextIUtil.getContext()).isPaused()){
            BackgroundMusic.getInstance( AppContextIUtil.getContext()).resume();
        } else {
            playMusic(currentMusic);
        }
    }
    public static boolean isMusicPlaying(String filePath){
        return BackgroundMusic.getInstance( AppContextIUtil.getContext()).isPlayingFile(filePath);
    }

    public static void pauseMusic() {
        if ( BackgroundMusic.getInstance( AppContextIUtil.getContext()).isPlaying()){
            BackgroundMusic.getInstance( AppContextIUtil.getContext()).pause();
        }
    }
}
