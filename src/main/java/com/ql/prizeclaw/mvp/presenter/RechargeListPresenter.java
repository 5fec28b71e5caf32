/*
 * Supplies recharge price options to a list view from the server config. refresh loads the config
 * through ConfigModel, saves it, picks the diamond pay settings when listType is 2 and the
 * ordinary pay settings otherwise, and shows them as new data. loadMore appends an empty list, so
 * the list only ever holds what refresh delivered. attachView replaces the view that later
 * responses are sent to.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.commen.base.IListPresenter;
import com.ql.prizeclaw.commen.base.IListView;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.mvp.model.ConfigModel;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.ConfigInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.PaySettingInfoBean;

import java.util.ArrayList;
import java.util.List;

public class RechargeListPresenter extends BasePresenter implements IListPresenter {
    private IListView<PaySettingInfoBean> view;
    /**
     * A value of 2 selects the diamond pay settings, and any other value selects the ordinary pay
     * settings.
     */
    private int listType;
    private ConfigModel configModel;



    public RechargeListPresenter(int listType, IListView view) {
        this.view = view;
        this.listType = listType;
        this.configModel = new ConfigModelImpl();
    }

    @Override
    public void loadMore() {
        //加载更多
        List<PaySettingInfoBean> dataList = new ArrayList<>();
        view.appendData(dataList);
    }

    @Override
    public void refresh() {
        NetworkObserver observer = new NetworkObserver<BaseBean<ConfigInfoBean>>() {
            @Override
            public void onFailure(BaseBean configInfoBeanBaseBean) {
                view.showError(configInfoBeanBaseBean);
            }

            @Override
            public void onSuccess(BaseBean<ConfigInfoBean> configInfoBeanBaseBean) {
                // The whole config is saved before the list is chosen, so it is stored in full
                // even when the view is given only a filtered list.
                configModel.saveConfigInfo(configInfoBeanBaseBean.getD());
                List<PaySettingInfoBean> dataOo;
                if (listType == 2) {
                    dataOo = configInfoBeanBaseBean.getD().getDiamonds_pay_settings();
                } else {
                    dataOo = configInfoBeanBaseBean.getD().getPay_settings();
                }
                // In check mode only options priced at 80 or less are shown, so prices 30, 80 and
                // 98 leave 30 and 80. The saved config still holds every option.
                if (AppControlManager.isCheckMode()) {
                    List<PaySettingInfoBean> tempList = new ArrayList<>();
                    for (int i = 0; i < dataOo.size(); ++i) {
                        PaySettingInfoBean bean = dataOo.get(i);
                        if (bean.getPrice() <= 80) {
                            tempList.add(bean);
                        }
                    }
                    view.showNewData(tempList);
                } else {
                    view.showNewData(dataOo);
                }
            }
        };
        configModel.loadConfig(observer);
        addDisposable(observer);
    }

    @Override
    public void attachView(IListView mView) {
        this.view = mView;
    }
}
