/*
 * Invite screen that keeps the behavior of B_InviteActivity, declares the IUserInfoView interface
 * and only supplies its own layout; start opens it with an intent that carries no extras.
 */
package com.ql.prizeclaw.c.home.invite.view;

import android.app.Activity;
import android.content.Intent;

import com.ql.prizeclaw.b.invite.view.B_InviteActivity;
import com.ql.prizeclaw.c.R;
import com.ql.prizeclaw.mvp.view.IUserInfoView;

public class C_InviteActivity extends B_InviteActivity implements IUserInfoView{

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, C_InviteActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mc_activity_invite;
    }
}
