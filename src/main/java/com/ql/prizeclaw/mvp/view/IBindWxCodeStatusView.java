/*
 * View contract that receives a bind status as a plain int code.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;

public interface IBindWxCodeStatusView extends IBaseView {
    void showBindStatus(int status);
}
