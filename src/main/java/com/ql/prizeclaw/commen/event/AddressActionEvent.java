/*
 * Event carrying an address and its list position. The code-only constructor leaves position at 0
 * and addressInfo null, so receivers must tell which kind they got.
 */
package com.ql.prizeclaw.commen.event;

import com.ql.prizeclaw.mvp.model.entiy.AddressInfo;

/**
 * 地址增删改事件
 */
public class AddressActionEvent extends BaseEvent {
    private int position;
    private AddressInfo addressInfo;

    public AddressActionEvent(String code) {
        super(code);
    }

    public AddressActionEvent(String code, int position, AddressInfo addressInfo) {
        super(code);
        this.position = position;
        this.addressInfo = addressInfo;
    }

    public int getPosition() {
        return position;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }
}
