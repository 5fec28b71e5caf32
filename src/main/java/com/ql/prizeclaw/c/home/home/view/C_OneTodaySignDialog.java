/*
 * Daily sign dialog that keeps the behavior of B_OneTodaySignDialog and only swaps in its own
 * layout; newInstance builds it with no arguments.
 */
package com.ql.prizeclaw.c.home.home.view;

import com.ql.prizeclaw.b.home.view.B_OneTodaySignDialog;
import com.ql.prizeclaw.c.R;

public class C_OneTodaySignDialog extends B_OneTodaySignDialog{
    
    public static C_OneTodaySignDialog newInstance() {
        C_OneTodaySignDialog dialog = new C_OneTodaySignDialog();
        return dialog;
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.mc_dialog_one_sign_daily;
    }  
}
