/*
 * Tells the base list view model how to request message pages and how Gson should parse the
 * response.
 */
package com.ql.prizeclaw.me.message.viewmodel;

import com.google.gson.reflect.TypeToken;
import com.zentero.android.library.network.model.ListEntity;
import com.zentero.android.library.network.model.NetBody;
import com.ql.prizeclaw.data.viewmodel.BaseListViewModel;
import com.ql.prizeclaw.mvp.model.entiy.MessageInfoBean;

import java.util.HashMap;

public class MassageListViewModel extends BaseListViewModel<MessageInfoBean>{
    @Override
    public TypeToken<NetBody<ListEntity<MessageInfoBean>>> getTypeToken() {
        return new TypeToken<NetBody<ListEntity<MessageInfoBean>>>() {};
    }

    @Override
    public HashMap<String, Object> getParams() {
        // page and pageSize come from the base class and are sent as strings, while type stays an
        // Integer; with page 2 and pageSize 20 the map is page="2", limit="20", type=0.
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(pageSize));
        params.put("type", 0);
        return params;
    }
}
