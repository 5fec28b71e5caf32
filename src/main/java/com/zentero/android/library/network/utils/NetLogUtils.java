/*
 * Logcat helpers that split long messages into pieces of at most MAX_LENGTH characters, one method
 * per log level, under either a fixed default tag or a tag the caller supplies. Because ENABLED is
 * the constant false, every method returns without logging and without reading content.
 */
package com.zentero.android.library.network.utils;

import android.util.Log;

public class NetLogUtils {
    /**
     * These level constants equal the priority values of android.util.Log, from VERBOSE 2 to ERROR
     * 6.
     */
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    private static final String TAG = "LOG_O_HOME";
    /**
     * Compile-time switch; while it is false the logging bodies are skipped, so even null content
     * does not throw.
     */
    private static final boolean ENABLED = false;
    /**
     * Maximum number of characters sent in one log call.
     */
    private static int MAX_LENGTH = 2000;

    public NetLogUtils() {
    }

    /**
     * The one-argument methods forward to the tagged versions using TAG.
     */
    public static void verbose(String content) {
        verbose(TAG, content);
    }

    public static void debug(String content) {
        debug(TAG, content);
    }

    public static void info(String content) {
        info(TAG, content);
    }

    public static void warn(String content) {
        warn(TAG, content);
    }

    public static void error(String content) {
        error(TAG, content);
    }

    public static void verbose(String tag, String content) {
        if (ENABLED) {
            int i = 0;

            // Chunking example: a 4500-character message is logged as [0,2000), [2000,4000) and
            // [4000,4500); an empty message logs nothing, and null content would throw once
            // enabled.
            for (int length = content.length(); i < length; i += MAX_LENGTH) {
                // The strict less-than sends a piece that ends exactly at length (for example,
                // length 4000 at i = 2000) to the else branch, which yields the same substring.
                if (i + MAX_LENGTH < length) {
                    Log.v(tag, content.substring(i, i + MAX_LENGTH));
                } else {
                    Log.v(tag, content.substring(i, length));
                }
            }
        }

    }

    /**
     * Same chunking as verbose, at debug priority.
     */
    public static void debug(String tag, String content) {
        if (ENABLED) {
            int i = 0;

            for (int length = content.length(); i < length; i += MAX_LENGTH) {
                if (i + MAX_LENGTH < length) {
                    Log.d(tag, content.substring(i, i + MAX_LENGTH));
                } else {
                    Log.d(tag, content.substring(i, length));
                }
            }
        }

    }

    public static void info(String tag, String content) {
        if (ENABLED) {
            int i = 0;

            for (int length = content.length(); i < length; i += MAX_LENGTH) {
                if (i + MAX_LENGTH < length) {
                    Log.i(tag, content.substring(i, i + MAX_LENGTH));
                } else {
                    Log.i(tag, content.substring(i, length));
                }
            }
        }

    }

    public static void warn(String tag, String content) {
        if (ENABLED) {
            int i = 0;

            for (int length = content.length(); i < length; i += MAX_LENGTH) {
                if (i + MAX_LENGTH < length) {
                    Log.w(tag, content.substring(i, i + MAX_LENGTH));
                } else {
                    Log.w(tag, content.substring(i, length));
                }
            }
        }

    }

    public static void error(String tag, String content) {
        if (ENABLED) {
            int i = 0;

            for (int length = content.length(); i < length; i += MAX_LENGTH) {
                if (i + MAX_LENGTH < length) {
                    Log.e(tag, content.substring(i, i + MAX_LENGTH));
                } else {
                    Log.e(tag, content.substring(i, length));
                }
            }
        }

    }

    /**
     * Uses Log.println with the ASSERT priority, chunked the same way as the other levels.
     */
    public static void assertLog(String tag, String content) {
        if (ENABLED) {
            int i = 0;

            for (int length = content.length(); i < length; i += MAX_LENGTH) {
                if (i + MAX_LENGTH < length) {
                    Log.println(Log.ASSERT, tag, content.substring(i, i + MAX_LENGTH));
                } else {
                    Log.println(Log.ASSERT, tag, content.substring(i, length));
                }
            }
        }

    }
}
