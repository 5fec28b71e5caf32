/*
 * View contract told, with no payload, that a card exchange succeeded.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;

public interface IExchangeJDCardView extends IBaseView {
    void showExchangeSuccess();
}
