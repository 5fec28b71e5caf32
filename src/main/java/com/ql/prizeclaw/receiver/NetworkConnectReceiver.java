/*
 * Posts a net_connection event for every broadcast that arrives while NetUtil reports a
 * connection; the intent is never read, so each such broadcast posts again.
 */
package com.ql.prizeclaw.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ql.prizeclaw.commen.event.NormalMessageEvent;
import com.ql.prizeclaw.commen.utils.NetUtil;
import com.ql.prizeclaw.manager.EventProxy;

/**
 * 网络变化广播：网络连上时发送 "net_connection" 通知，游戏页据此重连视频
 */
public class NetworkConnectReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetUtil.isNetworkConnected(context)) {
            EventProxy.post(new NormalMessageEvent("net_connection"));
        }
    }
}
