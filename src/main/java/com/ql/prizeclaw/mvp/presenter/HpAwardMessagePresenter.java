/*
 * Fetches the award popup messages for the current token and passes on only those the user has not
 * yet seen. The gpid of the last shown message is read from preferences, and only the messages
 * after its position in the server list are shown. If no gpid is stored, or it is not in the list,
 * the whole list is shown. A failed request and an empty body both give the view an empty list.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.mvp.model.ActivityModel;
import com.ql.prizeclaw.mvp.model.Impl.ActivityModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.HuopinMsg;
import com.ql.prizeclaw.mvp.model.bean.ListEntiy;
import com.ql.prizeclaw.mvp.view.IHpAwardMessageView;

import java.util.ArrayList;
import java.util.List;

public class HpAwardMessagePresenter extends BasePresenter {
    private IHpAwardMessageView view;
    private ActivityModel activityModel;

    public HpAwardMessagePresenter(IHpAwardMessageView view) {
        this.view = view;
        activityModel = new ActivityModelImpl();
    }


    public void loadAwardMessages() {
        NetworkObserver<BaseBean<ListEntiy<HuopinMsg>>> observer = new NetworkObserver<BaseBean<ListEntiy<HuopinMsg>>>() {
            @Override
            public void onFailure(BaseBean t) {
                // A failed request reaches the view as an empty list, not as an error.
                view.showAwardMessages(new ArrayList<>());
            }

            @Override
            public void onSuccess(BaseBean<ListEntiy<HuopinMsg>> t) {
                if (t.getD() != null) {
                    List<HuopinMsg> listData = t.getD().getOlist();
                    List<HuopinMsg> showList = new ArrayList<>();
                    // -1 is both the default when nothing is stored and the marker for no previous
                    // message.
                    int lastGpid = PreferencesUtils.getValue("other_info_file", "act_hp_award_dialog", -1);
                    if (lastGpid != -1) {
                        int index = 0;
                        boolean isExit = false;
                        // find the last message that was already shown
                        for (int i = 0; i < listData.size(); i++) {
                            HuopinMsg msg = listData.get(i);
                            // There is no break, so with duplicate gpids the last match wins. For
                            // example, gpids [5, 7, 9] with a stored 7 give index 1.
                            if (msg.getGpid() == lastGpid) {
                                isExit = true;
                                index = i;
                            }
                        }
                        if (isExit) {
                            // only the messages after it are shown
                            for (int i = 0; i < listData.size(); i++) {
                                HuopinMsg msg = listData.get(i);
                                // Only positions after index are kept. So [5, 7, 9] with index 1
                                // shows [9], and a stored gpid that matches the last item shows
                                // nothing.
                                if (i > index) {
                                    showList.add(msg);
                                }
                            }

                        } else {
                            showList.addAll(listData);
                        }
                    } else {
                        showList.addAll(listData);
                    }
                    view.showAwardMessages(showList);
                } else {
                    view.showAwardMessages(new ArrayList<>());
                }
            }
        };
        activityModel.getAwardPopup(AcountManager.getToken(), observer);
        addDisposable(observer);
    }
}
