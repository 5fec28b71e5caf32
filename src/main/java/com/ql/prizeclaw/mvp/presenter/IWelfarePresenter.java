/*
 * Presenter contract for loading welfare content for a given type string.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.IBasePresenter;

public interface IWelfarePresenter extends IBasePresenter {
    void loadWelfare(String type);
}
