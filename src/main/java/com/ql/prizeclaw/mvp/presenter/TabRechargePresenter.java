/*
 * Builds recharge tabs and remembers the last chosen recharge type in preferences. Every user gets
 * tab 1, and SVIP users also get tab 3 with the same fast-recharge label. The stored type shares
 * its file and key with TabRechargeDialogPresenter.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.R;
import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.mvp.model.bean.TabBean;
import com.ql.prizeclaw.mvp.view.ITabView;

import java.util.ArrayList;
import java.util.List;

public class TabRechargePresenter extends BasePresenter {
    private ITabView view;

    public TabRechargePresenter(ITabView view) {
        this.view = view;
    }

    public void loadTabs() {
        List<TabBean> tabs = new ArrayList<>();
        tabs.add(new TabBean(1, AppContextIUtil.getContext().getString(R.string.app_tab_recharge_fast)));
        if (AppControlManager.isSvipUser()) {
            tabs.add(new TabBean(3, AppContextIUtil.getContext().getString(R.string.app_tab_recharge_fast)));
        }

        view.showTabs(tabs);
    }

    public int getLastRechargeType() {
        // Falls back to 1 when nothing has been saved, which is the id of the tab every user gets.
        return PreferencesUtils.getValue("other_info_file", "config_last_recharge_type_in_page", 1);
    }

    public void saveRechargeType(int type) {
        PreferencesUtils.putValue("other_info_file", "config_last_recharge_type_in_page", type);
    }
}
