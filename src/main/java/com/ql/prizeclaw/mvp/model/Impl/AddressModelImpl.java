/*
 * Sends address-book requests through the Api service and keeps a region list on local storage.
 * The network methods forward AddressInfo fields to the service and report through the observer.
 * saveRegions writes JSON to the same directory and file name that loadCachedRegion reads, so
 * regions saved there can be reloaded without a request.
 */
package com.ql.prizeclaw.mvp.model.Impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ql.prizeclaw.commen.utils.file.StorageUtils;
import com.ql.prizeclaw.engine.http.Api;
import com.ql.prizeclaw.manager.FileManager;
import com.ql.prizeclaw.mvp.model.AddressModel;
import com.ql.prizeclaw.mvp.model.entiy.AddrRegionBean;
import com.ql.prizeclaw.mvp.model.entiy.AddressInfo;

import io.reactivex.Observer;

import java.io.File;
import java.io.IOException;

public class AddressModelImpl implements AddressModel {
    @Override
    public void loadRegions(Observer observer) {
        Api.subscribe2(Api.getService().getRegion(), observer);
    }

    @Override
    public void loadAddressList(Observer observer) {
        Api.subscribe2(Api.getService().getAddressList(), observer);
    }

    /**
     * Sends daid and is_prior along with the address fields. submitAddress below omits both, which
     * is how an edit differs from a new address.
     */
    @Override
    public void editAddress(AddressInfo info, Observer observer) {
        Api.subscribe2(Api.getService().editAddress(info.getDaid(),info.getName(),info.getPhone(),info.getProvince(),
                info.getCity(),info.getDistrict(),info.getAddress(),info.getIs_prior()),observer);
    }

    @Override
    public void submitAddress(AddressInfo info, Observer observer) {
        Api.subscribe2(Api.getService().saveAddress(info.getName(),info.getPhone(),info.getProvince(),
                info.getCity(),info.getDistrict(),info.getAddress()),observer);
    }

    /**
     * Deletion goes through the editAddressDelete service call with daid and a fixed second
     * argument of 1.
     */
    @Override
    public void deleteAddress(int daid, Observer observer) {
        Api.subscribe2(Api.getService().editAddressDelete(daid,1),observer);
    }

    /**
     * The json string is written as given; it is not checked here, so loadCachedRegion's parse is
     * the first validation.
     */
    @Override
    public void saveRegions(String json) {
        FileManager.saveFile(FileManager.getAddressDirName(), FileManager.getAddressRegionFileName(), json);
    }

    // Reads the cached region JSON; null when missing, empty or unreadable.
    @Override
    public AddrRegionBean loadCachedRegion() {
        AddrRegionBean addrRegionBean = null;
        try {
            File file = FileManager.createFile(FileManager.getAddressDirName(), FileManager.getAddressRegionFileName());
            if (file != null) {
                // Only IOException from reading is caught; Gson parse failures are runtime
                // exceptions and are not handled in this method.
                String content = StorageUtils.readFileToString(file);
                if (!TextUtils.isEmpty(content)) {
                    Gson gson = new Gson();
                    addrRegionBean = gson.fromJson(content, AddrRegionBean.class);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return addrRegionBean;
    }
}
