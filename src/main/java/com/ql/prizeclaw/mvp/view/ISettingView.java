/*
 * View contract that shows a SettingBean and is told separately when logout succeeds.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.bean.SettingBean;

public interface ISettingView extends IBaseView {
    void showSetting(SettingBean setting);

    void showLogoutSuccess();

}
