/*
 * Welfare code screen; it keeps the base activity's redeem behaviour and only supplies its own
 * layout and a launcher.
 */
package com.ql.prizeclaw.d.welfare.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ql.prizeclaw.b.welfare.view.B_WelfareCodeActivity;
import com.ql.prizeclaw.d.R;
import com.ql.prizeclaw.mvp.view.IWelfareCodeView;

public class D_WelfareCodeActivity extends B_WelfareCodeActivity implements IWelfareCodeView, View.OnClickListener {


    /**
     * Starts the screen with no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, D_WelfareCodeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.md_activity_welfare;
    }
}
