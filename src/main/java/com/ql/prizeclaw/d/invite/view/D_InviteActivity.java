/*
 * Opens the invite screen through the shared invite base activity and swaps in this module's own
 * layout; start() launches it from a given activity.
 */
package com.ql.prizeclaw.d.invite.view;

import android.app.Activity;
import android.content.Intent;

import com.ql.prizeclaw.b.invite.view.B_InviteActivity;
import com.ql.prizeclaw.d.R;

public class D_InviteActivity extends B_InviteActivity {
    public static void start(Activity activity){
        activity.startActivity(new Intent(activity, D_InviteActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.md_activity_invite;
    }
}
