/*
 * View contract told, with no data, when a product exchange result is ready.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;

public interface IProductExchangeView extends IBaseView {
    void showExchangeResult();
}
