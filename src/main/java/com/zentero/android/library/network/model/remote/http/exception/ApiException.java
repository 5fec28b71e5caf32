/*
 * Checked exception holding a numeric error code and the NetBody that caused it; the
 * single-argument constructor keeps an empty NetBody.
 */
package com.zentero.android.library.network.model.remote.http.exception;

import com.zentero.android.library.network.model.NetBody;
import com.zentero.android.library.network.model.remote.http.retrofit.ErrorCode;

public class ApiException extends Exception {

    private int errorCode = ErrorCode.ERROR;
    private NetBody err = new NetBody();

    public ApiException(int code) {
        this.errorCode = code;
    }

    public ApiException(int code, NetBody o) {
        this.errorCode = code;
        this.err = o;
    }
}
