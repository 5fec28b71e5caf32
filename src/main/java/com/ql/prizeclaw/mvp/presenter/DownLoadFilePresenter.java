package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.ConfigModel;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.DownLoadFileInfo;
import com.ql.prizeclaw.mvp.view.IDownLoadNetWorkFileView;

/**
 * Downloads a file to the folder and name given in DownLoadFileInfo. On success the same info,
 * now holding the saved file path, goes to the view.
 */
public class DownLoadFilePresenter extends BasePresenter {
    private IDownLoadNetWorkFileView view;
    private ConfigModel configModel;

    public DownLoadFilePresenter(IDownLoadNetWorkFileView view) {
        this.view = view;
        this.configModel = new ConfigModelImpl();
    }

    public void downLoadFile(final DownLoadFileInfo fileInfo) {
        NetworkObserver<BaseBean<Object>> observer = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onSuccess(BaseBean<Object> bean) {
                view.onDownLoadFileSuccess(fileInfo);
            }

            @Override
            public void onFailure(BaseBean bean) {
                view.showError(bean);
            }
        };
        configModel.downloadFile(fileInfo, observer);
        addDisposable(observer);
    }
}
