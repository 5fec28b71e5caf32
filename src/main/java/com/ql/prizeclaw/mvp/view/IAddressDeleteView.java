/*
 * View contract told, without data, when an address delete result should show.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;

public interface IAddressDeleteView extends IBaseView {
    void showDeleteResult();
}
