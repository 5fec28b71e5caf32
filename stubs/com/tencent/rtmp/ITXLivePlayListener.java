// Stand-in for the Tencent live player (not served here): no video; it shows a placeholder and reports that play began.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
