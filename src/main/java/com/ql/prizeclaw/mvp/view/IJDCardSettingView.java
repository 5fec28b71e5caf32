/*
 * View contract that receives the list of JDCardInfo entries to display.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.JDCardInfo;

import java.util.List;

public interface IJDCardSettingView extends IBaseView {
    void showCardList(List<JDCardInfo> cardInfoList);
}
