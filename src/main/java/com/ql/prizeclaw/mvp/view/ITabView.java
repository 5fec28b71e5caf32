/*
 * View contract that receives the list of TabBean entries to display.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.bean.TabBean;

import java.util.List;

public interface ITabView extends IBaseView {
    void showTabs(List<TabBean> tables);
}
