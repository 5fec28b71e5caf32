/*
 * Shows the daily sign dialog with the base dialog's behaviour and this module's
 * md_dialog_one_sign_daily layout.
 */
package com.ql.prizeclaw.d.home.view;

import com.ql.prizeclaw.b.home.view.B_OneTodaySignDialog;
import com.ql.prizeclaw.d.R;

public class D_OneTodaySignDialog extends B_OneTodaySignDialog {
    public static D_OneTodaySignDialog newInstance() {
        return new D_OneTodaySignDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.md_dialog_one_sign_daily;
    }
}
