/*
 * View contract that receives the current page number of a rank message list.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;

public interface IHeroRankMessageView extends IBaseView {
    void showRankMessage(int currentPage);
}
