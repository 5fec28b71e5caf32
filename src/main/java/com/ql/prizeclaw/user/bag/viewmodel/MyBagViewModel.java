/*
 * Supplies the list view model for bag items: the type token lets the network body be parsed as a
 * ListEntity of MyPackage, and getParams sends the inherited page and pageSize as strings under
 * "page" and "limit".
 */
package com.ql.prizeclaw.user.bag.viewmodel;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.zentero.android.library.network.model.ListEntity;
import com.zentero.android.library.network.model.NetBody;
import com.ql.prizeclaw.data.viewmodel.BaseListViewModel;
import com.ql.prizeclaw.mvp.model.entiy.MyPackage;

import java.util.HashMap;

public class MyBagViewModel extends BaseListViewModel<MyPackage> {

    @NonNull
    @Override
    public TypeToken<NetBody<ListEntity<MyPackage>>> getTypeToken() {
        return new TypeToken<NetBody<ListEntity<MyPackage>>>() {
        };
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(pageSize));
        return params;
    }

}
