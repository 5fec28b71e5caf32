/*
 * Callback reporting the RechargeInfo a user picked together with the dialog fragment it came
 * from.
 */
package com.ql.prizeclaw.integrate.lisenter;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.mvp.model.entiy.RechargeInfo;

public interface OnSelectedPayListener {
    void onPaySelected(RechargeInfo rechargeInfo, BasePresenterDialogFragment dialogFragment);
}
