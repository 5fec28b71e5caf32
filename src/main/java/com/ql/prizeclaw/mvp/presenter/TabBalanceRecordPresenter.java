/*
 * Builds the tab list for a view from fixed ids and string resources and passes it to showTabs. In
 * check mode only tabs 1 and 2 are added. Otherwise tabs 1 and 2 are added, and tabs 3 and 4
 * follow for SVIP users.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.R;
import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.mvp.model.bean.TabBean;
import com.ql.prizeclaw.mvp.view.ITabView;

import java.util.ArrayList;
import java.util.List;

public class TabBalanceRecordPresenter extends BasePresenter {
    private ITabView view;

    public TabBalanceRecordPresenter(ITabView view) {
        this.view = view;
    }

    public void loadTabs() {
        List<TabBean> tabs = new ArrayList<>();
        // Example: outside check mode with isSvipUser true the ids are 1, 2, 3, 4 in that order.
        // In check mode they are 1, 2 whatever the SVIP state.
        if (!AppControlManager.isCheckMode()) {
            tabs.add(new TabBean(1, AppContextIUtil.getContext().getString(R.string.app_tab_gold)));
            tabs.add(new TabBean(2, AppContextIUtil.getContext().getString(R.string.app_tab_score)));
            if (AppControlManager.isSvipUser()) {
                tabs.add(new TabBean(3, AppContextIUtil.getContext().getString(R.string.app_tab_diamond)));
                tabs.add(new TabBean(4, AppContextIUtil.getContext().getString(R.string.app_tab_cash)));
            }

        } else {
            tabs.add(new TabBean(1, AppContextIUtil.getContext().getString(R.string.app_tab_gold)));
            tabs.add(new TabBean(2, AppContextIUtil.getContext().getString(R.string.app_tab_score)));
        }

        view.showTabs(tabs);
    }
}
