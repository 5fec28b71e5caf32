/*
 * Holds one shared logger that writes to android.util.Log under a settable tag, prefixing messages
 * with the caller's thread and source position. getCallerInfo walks the current stack to the first
 * frame outside Thread and Logger, and buildMessage prepends that text to a message. logError
 * writes at error level whatever the static enabled flag says. logException, only when the flag is
 * enabled, writes the exception followed by one file:line entry per stack frame.
 */
package com.ql.prizeclaw.b.util;

import android.util.Log;

public class Logger {
    /**
     * Static, so setEnabled switches every use of the shared instance at once; logError does not
     * check it.
     */
    private static boolean enabled = true;

    private static Logger instance = new Logger();

    public static Logger getInstance() {
        return instance;
    }

    private String tag = "LuckPan";

    private Logger() {
    }


    /**
     * When no caller frame is found, the message is returned unchanged.
     */
    private String buildMessage(String msg) {
        String callerClazzName = getCallerInfo();
        if (callerClazzName != null) {
            msg = callerClazzName + " - " + msg;
        }
        return msg;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void logDebug(String msg) {
        if (enabled) {
            buildMessage(msg);
        }
    }

    public void logError(String msg) {
        String message = buildMessage(msg);
        Log.e(tag, message);
    }

    public void logWarning(String msg) {
        if (enabled) {
            buildMessage(msg);
        }
    }

    public void logInfo(String msg) {
        if (enabled) {
            buildMessage(msg);
        }
    }

    public void logVerbose(String msg) {
        if (enabled) {
            buildMessage(msg);
        }
    }

    /**
     * Each frame adds one "[ File.java:line ]" entry ending in CRLF, and the whole text goes out
     * in a single Log.e call.
     */
    public void logException(Exception e) {
        if (enabled) {
            StringBuffer b = new StringBuffer();
            String stack = getCallerInfo();
            StackTraceElement[] elements = e.getStackTrace();
            if (stack != null) {
                b.append(stack + " - " + e + "\r\n");
            } else {
                b.append(e + "\r\n");
            }

            if (elements != null && elements.length > 0) {
                for (StackTraceElement element : elements) {
                    if (element != null) {
                        b.append("[ " + element.getFileName() + ":"
                                + element.getLineNumber() + " ]\r\n");
                    }
                }
            }
            Log.e(tag, b.toString());
        }
    }

    /**
     * Takes the first frame that is not native and belongs to neither Thread nor Logger, which
     * skips the stack-reading frames and this class's own methods. The result names the thread,
     * thread id, file and line, e.g. "[main(1): MainActivity.java:42]".
     */
    private String getCallerInfo() {
        String callerClazzName = null;
        final StackTraceElement[] stackTrace = Thread.currentThread()
                .getStackTrace();
        if (stackTrace == null) {
            return null;
        }

        for (StackTraceElement stackTraceElement : stackTrace) {
            if (!stackTraceElement.isNativeMethod()
                    && !stackTraceElement.getClassName().equals(
                    Thread.class.getName())
                    && !stackTraceElement.getClassName().equals(
                    Logger.class.getName())) {

                callerClazzName = "[" + Thread.currentThread().getName() + "("
                        + Thread.currentThread().getId() + "): "
                        + stackTraceElement.getFileName() + ":"
                        + stackTraceElement.getLineNumber() + "]";
                break;
            }
        }
        return callerClazzName;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

}
