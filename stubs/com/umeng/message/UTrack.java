// Stand-in for Umeng push (not served here): no pushes arrive; messages are parsed and tracked in memory.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the clicked and dismissed messages in memory; nothing is reported anywhere.
 */
public class UTrack {
    private static final UTrack instance = new UTrack();

    private final List<UMessage> clicked = new ArrayList<>();
    private final List<UMessage> dismissed = new ArrayList<>();

    public static UTrack getInstance(Context context) {
        return instance;
    }

    public synchronized void trackMsgClick(UMessage msg) {
        clicked.add(msg);
    }

    public synchronized void trackMsgDismissed(UMessage msg) {
        dismissed.add(msg);
    }
}
