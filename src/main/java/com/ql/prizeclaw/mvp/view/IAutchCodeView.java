/*
 * View contract that receives an authorization code string to display.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;

public interface IAutchCodeView extends IBaseView {
    void showAuthCode(String authCode);
}
