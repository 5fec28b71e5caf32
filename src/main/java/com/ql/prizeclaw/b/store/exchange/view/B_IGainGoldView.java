/*
 * View callback for reporting an amount of gold added.
 */
package com.ql.prizeclaw.b.store.exchange.view;

import com.ql.prizeclaw.commen.base.IBaseView;

public interface B_IGainGoldView extends IBaseView {
    void addGold(int gold);
}
