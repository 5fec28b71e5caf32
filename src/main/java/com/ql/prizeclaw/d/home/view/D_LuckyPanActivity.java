/*
 * Opens the lucky pan screen by reusing the base lucky pan activity with this module's
 * md_pkg_activity_lucky layout. start launches it from any activity.
 */
package com.ql.prizeclaw.d.home.view;

import android.app.Activity;
import android.content.Intent;

import com.ql.prizeclaw.b.home.view.B_LuckyPanActivity;
import com.ql.prizeclaw.d.R;

public class D_LuckyPanActivity extends B_LuckyPanActivity{
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, D_LuckyPanActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.md_pkg_activity_lucky;
    }
}
