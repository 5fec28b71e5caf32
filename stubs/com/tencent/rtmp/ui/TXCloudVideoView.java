// Stand-in for the Tencent live player (not served here): no video; it shows a placeholder and reports that play began.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A dark frame with the words "直播画面" in the middle, in place of the live picture.
 */
public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#FF202830"));
        TextView label = new TextView(context);
        label.setText("直播画面");
        label.setTextColor(Color.parseColor("#FFB0B8C0"));
        label.setTextSize(16);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void onDestroy() {
        removeAllViews();
    }
}
