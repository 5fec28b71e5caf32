package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.AddrRegionBean;

/**
 * Region (province / city / district) data view.
 */
public interface IAddressRegionInfoView extends IBaseView {
    void showRegions(AddrRegionBean bean);
}
