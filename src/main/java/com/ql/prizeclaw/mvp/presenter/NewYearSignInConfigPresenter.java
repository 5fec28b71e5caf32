/*
 * Loads the New Year sign-in config for the current token and turns it into ten day items for the
 * view. Each item gets its day number, a "+" award label from a fixed table, and a signed flag
 * based on the continuous-day count. The config is shown first, then the items; failures go to
 * showError.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.mvp.model.ActivityModel;
import com.ql.prizeclaw.mvp.model.Impl.ActivityModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.NewYearSignInConfig;
import com.ql.prizeclaw.mvp.model.entiy.NewYearSignInItem;
import com.ql.prizeclaw.mvp.view.NewYearSignInView;

import java.util.ArrayList;
import java.util.List;

public class NewYearSignInConfigPresenter extends BasePresenter {

    private NewYearSignInView view;
    private ActivityModel activityModel;

    public NewYearSignInConfigPresenter(NewYearSignInView view) {
        this.view = view;
        activityModel = new ActivityModelImpl();
    }

    public void loadSignInConfig() {
        NetworkObserver<BaseBean<NewYearSignInConfig>> observer = new NetworkObserver<BaseBean<NewYearSignInConfig>>() {
            @Override
            public void onFailure(BaseBean t) {
                view.showError(t);
            }

            @Override
            public void onSuccess(BaseBean<NewYearSignInConfig> baseBean) {
                NewYearSignInConfig newYearSignInConfig = baseBean.getD();
                List<NewYearSignInItem> showList = new ArrayList<>();
                // ten sign-in days, days up to the continuous count are signed
                for (int i = 0; i < 10; i++) {

                    NewYearSignInItem item = new NewYearSignInItem();
                    item.setDays(i + 1);
                    // Day 3, for example, gets the label "+80".
                    item.setAward("+" + getAwardForDay(item.getDays()));
                    // With continue_days 3, days 1 to 3 are marked signed and days 4 to 10
                    // unsigned. A value of 0 leaves all ten unsigned, and 10 or more marks them
                    // all signed.
                    if (item.getDays() <= newYearSignInConfig.getContinue_days()) {
                        item.setIs_signed(true);
                    } else {
                        item.setIs_signed(false);
                    }
                    showList.add(item);
                }

                view.showSignInConfig(newYearSignInConfig);
                view.showSignInItems(showList);

            }
        };
        activityModel.getNewYearSignInfo(AcountManager.getToken(), observer);
        addDisposable(observer);

    }

    /**
     * Gives a fixed award per day, rising from 30 on day 1 to 800 on day 10.
     */
    private int getAwardForDay(int i) {
        switch (i) {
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
        // Any day outside 1 to 10 gets 0, though the loop above only asks for days 1 to 10.
        return 0;
    }
}
