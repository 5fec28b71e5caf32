/*
 * View contract that receives an int error number from the phone check.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;

public interface IUserCheckPhoneView extends IBaseView {
    void showCheckPhoneResult(int errorNo);
}
