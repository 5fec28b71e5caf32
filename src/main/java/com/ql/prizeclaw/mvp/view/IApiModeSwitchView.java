/*
 * View callback told which API environment is active after a switch.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;

/**
 * 开发设置：正式/测试接口环境切换后回调，参数为切换后的 EnvConfig.apiMode
 */
public interface IApiModeSwitchView extends IBaseView {
    void onChange(boolean isTestEnvironment);
}
