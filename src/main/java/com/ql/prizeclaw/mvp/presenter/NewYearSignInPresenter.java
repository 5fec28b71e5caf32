/*
 * Loads the new-year sign-in state for the current user and turns it into a ten-day reward ladder
 * for the view. loadSignInData sends the user's ssid through ActivityModel.startNewYearSign. On
 * success it clears the ConfigModel config cache, builds one item for each day from 1 to 10 with
 * its reward from getAward, and marks the days up to the server's continue_days as signed. A
 * failure passes the error bean straight to the view's showError.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.mvp.model.ActivityModel;
import com.ql.prizeclaw.mvp.model.ConfigModel;
import com.ql.prizeclaw.mvp.model.Impl.ActivityModelImpl;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.NewYearSignInConfig;
import com.ql.prizeclaw.mvp.model.entiy.NewYearSignInItem;
import com.ql.prizeclaw.mvp.view.NewYearSignInView;

import java.util.ArrayList;
import java.util.List;

public class NewYearSignInPresenter extends BasePresenter {

    private NewYearSignInView view;
    private ActivityModel activityModel;
    private ConfigModel configModel;

    public NewYearSignInPresenter(NewYearSignInView view) {
        this.view = view;
        activityModel = new ActivityModelImpl();
        configModel = new ConfigModelImpl();
    }

    public void loadSignInData() {
        NetworkObserver networkObserver = new NetworkObserver<BaseBean<NewYearSignInConfig>>() {
            @Override
            public void onFailure(BaseBean baseBean) {
                view.showError(baseBean);
            }

            @Override
            public void onSuccess(BaseBean<NewYearSignInConfig> baseBean) {
                // The config cache is cleared on every successful response, whatever sign-in state
                // the server returned.
                configModel.clearConfigCache();
                NewYearSignInConfig signInConfig = baseBean.getD();
                List<NewYearSignInItem> signItems = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    NewYearSignInItem item = new NewYearSignInItem();
                    item.setDays(i+1);
                    item.setAward("+" + getAward(item.getDays()));
                    // A day counts as signed when its number is within the continuous-day count:
                    // with continue_days 3, days 1 to 3 are signed and days 4 to 10 are not, and
                    // with 0 none are.
                    if (item.getDays() <= signInConfig.getContinue_days()) {
                        item.setIs_signed(true);
                    } else {
                        item.setIs_signed(false);
                    }
                    signItems.add(item);
                }
                view.showSignInConfig(signInConfig);
                view.showSignInItems(signItems);
            }
        };
        activityModel.startNewYearSign(AcountManager.getUserSsid(), networkObserver);
        addDisposable(networkObserver);
    }

    /**
     * Maps a day number from 1 to 10 to its fixed reward; for example day 5 gives 200, which the
     * caller shows as "+200", and any other day falls through to 0.
     */
    private int getAward(int days) {
        switch (days) {
            case 1:
                return 30;
            case 2:
                return 50;
            case 3:
                return 80;
            case 4:
                return 100;
            case 5:
                return 200;
            case 6:
                return 300;
            case 7:
                return 400;
            case 8:
                return 500;
            case 9:
                return 600;
            case 10:
                return 800;
        }
        return 0;
    }
}
