/*
 * Generic page wrapper whose only state is olist, with element type T.
 */
package com.ql.prizeclaw.mvp.model.bean;

import java.util.List;

/**
 * 列表数据：olist 为当前页的数据
 */
public class ListEntiy<T> {
    private List<T> olist;

    public List<T> getOlist() {
        return olist;
    }

    public void setOlist(List<T> olist) {
        this.olist = olist;
    }
}
