// Stand-in for the Tencent live player (not served here): no video; it shows a placeholder and reports that play began.
package com.tencent.rtmp;

/**
 * Cache settings; there is no stream to buffer, so they change nothing.
 */
public class TXLivePlayConfig {

    public void setAutoAdjustCacheTime(boolean autoAdjustCacheTime) {
    }

    public void setMinAutoAdjustCacheTime(float minAutoAdjustCacheTime) {
    }

    public void setMaxAutoAdjustCacheTime(float maxAutoAdjustCacheTime) {
    }

    public void setCacheTime(float cacheTime) {
    }
}
