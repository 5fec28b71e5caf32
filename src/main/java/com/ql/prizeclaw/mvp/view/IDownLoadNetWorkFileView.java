package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.bean.DownLoadFileInfo;

/**
 * File download view; on success the file info carries the saved file path, failures go to
 * showError.
 */
public interface IDownLoadNetWorkFileView extends IBaseView {
    void onDownLoadFileSuccess(DownLoadFileInfo downLoadFileInfo);
}
