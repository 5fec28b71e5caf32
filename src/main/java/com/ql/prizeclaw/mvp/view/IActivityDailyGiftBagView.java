/*
 * View contract whose one extra callback shows the daily gift bag and carries no data.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;

public interface IActivityDailyGiftBagView extends IBaseView {
    void showDailyGiftBag();
}
