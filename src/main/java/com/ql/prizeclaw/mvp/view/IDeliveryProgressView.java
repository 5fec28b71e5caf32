/*
 * Receives the delivery progress of one order, doll or product, as a single info object.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.DeliveryProgressInfo;

/**
 * 订单详情：娃娃（pack/dolls/info）或商品（pack/info）的发货进度
 */
public interface IDeliveryProgressView extends IBaseView {
    void showDeliveryInfo(DeliveryProgressInfo info);
}
