package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;

/**
 * User info view; the cached user info may be shown before the server's answer.
 */
public interface IUserInfoView extends IBaseView {
    void showUserInfo(UserInfo_ userInfo);
}
