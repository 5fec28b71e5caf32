/*
 * Gson model for list payloads: the JSON key "olist" is read into the list field, which the getter
 * and setter expose unchanged.
 */
package com.zentero.android.library.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 列表数据的结构
 */
public class ListEntity<T> {

    @SerializedName(value = "olist")
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "ListEntiy{" +
                "list=" + list +
                '}';
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
