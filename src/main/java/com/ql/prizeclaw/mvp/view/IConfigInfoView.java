package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.ConfigInfoBean;

/**
 * Global config view; the cached config is shown first when there is one.
 */
public interface IConfigInfoView extends IBaseView {
    void showConfigInfo(ConfigInfoBean configInfo);
}
