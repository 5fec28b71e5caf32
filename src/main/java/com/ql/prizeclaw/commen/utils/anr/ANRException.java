/*
 * RuntimeException whose stack trace is the main thread's current stack, so a report shows where
 * the main thread is stuck rather than where the exception was created.
 */
package com.ql.prizeclaw.commen.utils.anr;

/**
 * 主线程超过 ANRWatchDog.INTERVAL_MS 没有处理心跳消息时，由看门狗线程抛出，带上主线程当时的调用栈
 */
public class ANRException extends RuntimeException {

    public ANRException() {
        super("Application Not Responding");
        Thread mainThread = android.os.Looper.getMainLooper().getThread();
        setStackTrace(mainThread.getStackTrace());
    }
}
