package com.ql.prizeclaw.commen.base;

import com.ql.prizeclaw.mvp.model.bean.BaseBean;

/**
 * View基类接口
 */
public interface IBaseView {

    /**
     * 请求失败时调用，error 带错误码和错误信息
     */
    void showError(BaseBean error);
}
