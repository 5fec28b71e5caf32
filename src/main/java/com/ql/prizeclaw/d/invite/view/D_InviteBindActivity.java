/*
 * Opens the invite-code binding screen through the shared binding base activity and supplies this
 * module's layout; start() launches it from a given activity.
 */
package com.ql.prizeclaw.d.invite.view;

import android.app.Activity;
import android.content.Intent;

import com.ql.prizeclaw.b.invite.view.B_InviteBindActivity;
import com.ql.prizeclaw.d.R;

public class D_InviteBindActivity extends B_InviteBindActivity {
    public static void start(Activity activity){
        activity.startActivity(new Intent(activity, D_InviteBindActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.md_activity_bind_invite;
    }
}
