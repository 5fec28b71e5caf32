/*
 * Declares the address requests plus a local region cache. The requests report to the passed
 * Observer; saveRegions takes raw JSON, while loadCachedRegion returns parsed region data.
 */
package com.ql.prizeclaw.mvp.model;

import com.ql.prizeclaw.mvp.model.entiy.AddrRegionBean;
import com.ql.prizeclaw.mvp.model.entiy.AddressInfo;

import io.reactivex.Observer;

/**
 * 收货地址：列表、新增、修改、删除，以及省市区数据（请求后缓存到文件）
 */
public interface AddressModel {
    void loadRegions(Observer observer);

    void loadAddressList(Observer observer);

    void editAddress(AddressInfo info, Observer observer);

    void submitAddress(AddressInfo info, Observer observer);

    /**
     * An address is deleted by its id daid alone.
     */
    void deleteAddress(int daid, Observer observer);

    void saveRegions(String json);

    /**
     * 缓存的省市区数据，没有时为 null
     */
    AddrRegionBean loadCachedRegion();
}
