/*
 * Uploads a hero record string through PushGameModelImpl, but only when a locally stored flag
 * allows it. The response body is ignored and a failure is only logged. Any exception thrown while
 * reading the flag or starting the upload is caught and printed, so it never reaches the caller.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.Impl.PushGameModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.ActConfigBean;

public class PostPusherHeroRecordPresenter extends BasePresenter {

    private PushGameModelImpl pushGameModel;
    public PostPusherHeroRecordPresenter() {
        pushGameModel = new PushGameModelImpl();
    }

    public void reportHeroRecord(String record){
        try {
        // The upload is skipped unless the stored flag equals exactly 1; a missing value defaults
        // to 0 and so also skips the upload.
        if (PreferencesUtils.getValue("config_global_file", "local_collection_control_hero_button", 0) != 1) {
            return;
        }

        NetworkObserver<BaseBean<ActConfigBean>> observer = new NetworkObserver<BaseBean<ActConfigBean>>() {
            @Override
            public void onSuccess(BaseBean<ActConfigBean> libActConfigBeanBaseBean) {

            }

            @Override
            public void onFailure(BaseBean<ActConfigBean> message) {

                // The failure bean may be null, so its code and message are logged only when it is
                // present.
                if (message!=null) {
                    TLog.logInfo("error --- > "+message.getC()+" : "+message.getM());
                }
            }
        };
        pushGameModel.uploadCollectionData(record, observer);

        addDisposable(observer);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
