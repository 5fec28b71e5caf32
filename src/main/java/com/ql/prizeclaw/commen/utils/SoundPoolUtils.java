/*
 * Process-wide sound player: a lazily created singleton owns one SoundPool, loadSounds must be
 * called once to register the raw game sounds, and playSound then plays them by the SOUND_*
 * constants.
 */
package com.ql.prizeclaw.commen.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.ql.prizeclaw.playmodule.R;

public class SoundPoolUtils {
    private SoundPool pool;
    // Sound ids follow the load order in loadSounds
    public static final int SOUND_CLICK = 1;
    public static final int SOUND_CAPTURE = 2;
    public static final int SOUND_FAIL = 3;
    public static final int SOUND_SUCCESS = 4;
    public static final int SOUND_WARN = 5;
    public static final int SOUND_READY_GO = 6;
    public static final int SOUND_PUSH_COIN = 7;

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance.
     */
    private static class SoundPoolUtil {
        private static SoundPoolUtils instance = new SoundPoolUtils();
    }

    public static SoundPoolUtils getInstance() {
        return SoundPoolUtil.instance;
    }

    private SoundPoolUtils() {
        // API 21 and later use the builder, and older versions use the legacy constructor on the
        // system stream; both allow 10 simultaneous streams.
        if (Build.VERSION.SDK_INT >= 21) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(10);
            pool = builder.build();
        } else {
            pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
        }
    }

    public void loadSounds(Context context) {
        // The application Context is used so the pool holds no Activity; SoundPool loads each
        // sample asynchronously.
        pool.load(context.getApplicationContext(), R.raw.game_click, 1);
        pool.load(context.getApplicationContext(), R.raw.game_capture, 1);
        pool.load(context.getApplicationContext(), R.raw.game_fail, 1);
        pool.load(context.getApplicationContext(), R.raw.game_success, 1);
        pool.load(context.getApplicationContext(), R.raw.game_warn, 1);
        pool.load(context.getApplicationContext(), R.raw.readygo, 1);
        pool.load(context.getApplicationContext(), R.raw.game_push_coin, 1);
    }

    public void playSound(int id) {
        try {
            // Plays at full volume on both channels, with no looping and normal rate; any
            // exception is swallowed.
            pool.play(id, 1, 1, -1, 0, 1);
        } catch (Exception e) {
        }
    }
}
