/*
 * Watchdog thread that checks whether the thread owning tickHandler still processes messages:
 * every two seconds it posts a tick, and if the counter the handler increments has not moved since
 * the last check, it throws ANRException.
 */
package com.ql.prizeclaw.commen.utils.anr;

import android.os.Handler;
import android.os.Message;

/**
 * 这里需要记录一下，如果应用有爆出 ANRException 那么这个时候就需要重点关注一下
 * 每隔2秒向主线程发送一次消息，若计数没有变化则认为主线程卡住并抛出 ANRException
 */
public class ANRWatchDog extends Thread {
    public static final int MSG_TICK = 0;
    public static final int INTERVAL_MS = 2000;
    private static volatile int tickCount = 0;
    private static int lastTick = -1;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the watchdog must
     * be created on the thread it watches.
     */
    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
           tickCount ++;
           // Keeps the counter in 0..MAX_VALUE-1: after MAX_VALUE-1 the increment yields
           // MAX_VALUE, which wraps to 0.
           tickCount = tickCount % Integer.MAX_VALUE;
        }
    };

    @Override
    public void run() {
        while (true) {
            tickHandler.sendEmptyMessage(MSG_TICK);
            try {
                Thread.sleep(INTERVAL_MS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            int currentTick = tickCount;
            if (currentTick == lastTick) {
                // The exception ends run on the watchdog thread itself.
                throw new ANRException();
            } else {
                lastTick = currentTick;
            }
        }
    }
}
