/*
 * View callback for a successful score exchange at an adapter position.
 */
package com.ql.prizeclaw.b.store.exchange.view;

import com.ql.prizeclaw.commen.base.IBaseView;

public interface B_IScoreExchangeCoinGoldView extends IBaseView {
    void onExchangeSuccess(int position, int coins);
}
