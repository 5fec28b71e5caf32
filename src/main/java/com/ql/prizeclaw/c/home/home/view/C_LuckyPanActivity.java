/*
 * Lucky pan screen that reuses B_LuckyPanActivity and only supplies its own layout; start launches
 * it from any activity with an intent that carries no extras.
 */
package com.ql.prizeclaw.c.home.home.view;

import android.app.Activity;
import android.content.Intent;

import com.ql.prizeclaw.b.home.view.B_LuckyPanActivity;
import com.ql.prizeclaw.c.R;

public class C_LuckyPanActivity extends B_LuckyPanActivity{
    
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, C_LuckyPanActivity.class);
        activity.startActivity(intent);
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.mc_pkg_activity_lucky;
    }
    

}
