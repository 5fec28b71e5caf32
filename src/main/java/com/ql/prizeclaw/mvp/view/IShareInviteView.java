/*
 * View contract given a ShareConfig and, through a second callback, a share URL string.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.bean.ShareConfig;

public interface IShareInviteView extends IBaseView {
    void showShareConfig(ShareConfig shareConfig);

    void showShareUrl(String sharUrl);
}
