/*
 * A one-method callback: implementers receive the dialog's UserPhoneInfo.
 */
package com.ql.prizeclaw.listener;

import com.ql.prizeclaw.mvp.model.entiy.UserPhoneInfo;

/**
 * 绑定手机号弹窗确认后回调，phoneInfo 中为输入的手机号
 */
public interface EditPhoneListener {
    void onPhoneChanged(UserPhoneInfo phoneInfo);
}
