/*
 * View contract that receives the list of StoreListGroup entries to display.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.StoreListGroup;

import java.util.List;

public interface IStoreView extends IBaseView {
    void showStoreGroups(List<StoreListGroup> mGroupList);
}
