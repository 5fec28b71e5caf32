// Stand-in for Walle (not served here): no signed APK, so the channel comes from Java system properties walle.channel and walle.extra.<key>.
package com.meituan.android.walle;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel is the system property "walle.channel"; each property "walle.extra.KEY" is the
 * extra KEY. With neither set there is no channel info (null), as for an APK without a channel.
 */
public class WalleChannelReader {
    private static final String CHANNEL_KEY = "walle.channel";
    private static final String EXTRA_PREFIX = "walle.extra.";

    public static String getChannel(Context context) {
        ChannelInfo info = getChannelInfo(context);
        return info == null ? null : info.getChannel();
    }

    public static ChannelInfo getChannelInfo(Context context) {
        String channel = System.getProperty(CHANNEL_KEY);
        Map<String, String> extras = new HashMap<>();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(EXTRA_PREFIX)) {
                extras.put(name.substring(EXTRA_PREFIX.length()), System.getProperty(name));
            }
        }
        if (channel == null && extras.isEmpty()) {
            return null;
        }
        return new ChannelInfo(channel, extras);
    }
}
