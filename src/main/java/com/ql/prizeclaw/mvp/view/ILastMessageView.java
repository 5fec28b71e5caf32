/*
 * View contract that receives the latest list of MessageInfoBean entries to display.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.MessageInfoBean;

import java.util.List;

public interface ILastMessageView extends IBaseView {
    void showLastMessages(List<MessageInfoBean> messages);
}
