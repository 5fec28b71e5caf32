/*
 * Holds one int status, read-only and 0 unless filled by reflection.
 */
package com.ql.prizeclaw.mvp.model.entiy;

public class PayInfoBean {

    private int status;

    public int getStatus() {
        return status;
    }
}
