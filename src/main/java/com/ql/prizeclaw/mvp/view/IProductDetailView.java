/*
 * Receives one store product's details, including its virtual type, score cost, stock and detail
 * lines.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.StoreProductInfo;

/**
 * Store product detail view.
 */
public interface IProductDetailView extends IBaseView {
    void showProduct(StoreProductInfo info);
}
