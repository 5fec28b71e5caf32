/*
 * Builds the machine tab list from the cached config flags and passes it to showTabs. Outside
 * check mode, each show_* flag equal to 1 adds one tab in the fixed order pusher (2), halloween
 * (4), ball (3), catcher (1), so the list order differs from the id order. In check mode only the
 * catcher tab (1) is added. With no cached config the view gets an empty list.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.R;
import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.mvp.model.ConfigModel;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.bean.TabBean;
import com.ql.prizeclaw.mvp.model.entiy.ConfigInfoBean;
import com.ql.prizeclaw.mvp.view.ITabView;

import java.util.ArrayList;
import java.util.List;

public class TabMachinePresenter extends BasePresenter {
    private ITabView view;

    private ConfigModel configModel;

    public TabMachinePresenter(ITabView view) {
        this.view = view;
        configModel = new ConfigModelImpl();
    }

    public void loadTabs() {
        ConfigInfoBean configInfoBean = configModel.getConfigInfo();

        List<TabBean> tabs = new ArrayList<>();
        // Example: pusher=1, halloween=0, ball=1, catcher=1 outside check mode gives ids 2, 3, 1.
        // A missing config skips all of this, including the check-mode tab.
        if (configInfoBean != null) {
            int pusher = configInfoBean.getShow_pusher();
            int pb = configInfoBean.getShow_ball();
            int catcher = configInfoBean.getShow_catcher();
            int halloween = configInfoBean.getShow_halloween();
            if (!AppControlManager.isCheckMode()) {
                // Only the value 1 shows a tab; 0 or any other value hides it.
                if (pusher == 1) {
                    tabs.add(new TabBean(2, AppContextIUtil.getContext().getString(R.string.play_game_machice_push)));
                }

                if (halloween == 1) {
                    tabs.add(new TabBean(4, AppContextIUtil.getContext().getString(R.string.play_game_machice_halloween)));
                }
                if (pb == 1) {
                    tabs.add(new TabBean(3, AppContextIUtil.getContext().getString(R.string.play_game_machice_pb)));
                }
                if (catcher == 1) {
                    tabs.add(new TabBean(1, AppContextIUtil.getContext().getString(R.string.play_game_machice_catch)));
                }

            } else {

                tabs.add(new TabBean(1, AppContextIUtil.getContext().getString(R.string.play_game_machice_catch)));

            }
        }

        view.showTabs(tabs);
    }
}
