/*
 * Builds a one-tab list for a dialog from the type given at construction, and can store a chosen
 * type in preferences. Types 3, 7, 8 and 9 get a tab with that same id and the fast-recharge
 * label. Types 11, 12 and 13 get their own id with the pay-way label. Any other type falls back to
 * id 1 with the fast-recharge label.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.R;
import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.mvp.model.ConfigModel;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.bean.TabBean;
import com.ql.prizeclaw.mvp.view.ITabView;

import java.util.ArrayList;
import java.util.List;

public class TabRechargeDialogPresenter extends BasePresenter {
    private ITabView view;

    private ConfigModel configModel;

    /**
     * Fixed at construction; it alone decides which tab id and label loadTabs produces.
     */
    private int rechargeType;

    public TabRechargeDialogPresenter(int type, ITabView view) {
        this.view = view;
        this.rechargeType = type;
        configModel = new ConfigModelImpl();
    }

    public void loadTabs() {
        List<TabBean> tabs = new ArrayList<>();
        if (rechargeType == 3) {
            tabs.add(new TabBean(3, AppContextIUtil.getContext().getString(R.string.app_tab_recharge_fast)));

        } else if (rechargeType == 8) {
            tabs.add(new TabBean(8, AppContextIUtil.getContext().getString(R.string.app_tab_recharge_fast)));
        } else if (rechargeType == 7) {
            tabs.add(new TabBean(7, AppContextIUtil.getContext().getString(R.string.app_tab_recharge_fast)));
        } else if (rechargeType == 9) {
            tabs.add(new TabBean(9, AppContextIUtil.getContext().getString(R.string.app_tab_recharge_fast)));
        } else if (rechargeType == 11) {
            tabs.add(new TabBean(11, AppContextIUtil.getContext().getString(R.string.app_tab_pay_way)));
        } else if (rechargeType == 12) {
            tabs.add(new TabBean(12, AppContextIUtil.getContext().getString(R.string.app_tab_pay_way)));
        } else if (rechargeType == 13) {
            tabs.add(new TabBean(13, AppContextIUtil.getContext().getString(R.string.app_tab_pay_way)));
        } else {
            // Example: a type of 0, 2 or 5 matches no branch and yields TabBean(1) with the
            // fast-recharge label.
            tabs.add(new TabBean(1, AppContextIUtil.getContext().getString(R.string.app_tab_recharge_fast)));
        }


        view.showTabs(tabs);
    }

    public void saveRechargeType(int type) {
        // Writes the same file and key that TabRechargePresenter reads in getLastRechargeType, so
        // a type saved here is what that method returns later.
        PreferencesUtils.putValue("other_info_file", "config_last_recharge_type_in_page", type);
    }

}
