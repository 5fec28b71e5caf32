/*
 * Receives one VersionConfig holding both the installed version info and the newest version info.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.VersionConfig;

/**
 * 版本配置：当前版本和最新版本都有时才回调，否则走 showError(-1)
 */
public interface IVersionConfigView extends IBaseView {
    void showVersionConfig(VersionConfig versionConfig);
}
