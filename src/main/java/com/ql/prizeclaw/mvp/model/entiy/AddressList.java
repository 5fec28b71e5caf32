package com.ql.prizeclaw.mvp.model.entiy;

import java.util.List;

/**
 * Wraps the address list held under the key address. The getter returns the stored list itself,
 * which is null if never filled.
 */
public class AddressList {

    private List<AddressInfo> address;

    public List<AddressInfo> getAddress() {
        return address;
    }
}
