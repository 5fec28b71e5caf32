/*
 * Numeric error codes grouped by range: 0 and -1 to -5 for request outcomes, the -20s for tokens,
 * the -1000s for server faults, the -2000s for accounts and the -3000s for files and resources.
 * SUCCESS and ERROR match NetBody's SUCCESS_CODE and FAILURE_CODE values.
 */
package com.zentero.android.library.network.model.remote.http.retrofit;

/**
 * Interface constants are implicitly public static final, so classes read them as ErrorCode.X or
 * by implementing the interface; the codes -3002 and -3003, for forbidden and missing resources,
 * sit inside the file range just before FILE_CONFLICT at -3004.
 */
public interface ErrorCode {
    /**
     * 请求成功
     */
    int SUCCESS = 0;
    /**
     * 请求失败
     */
    int ERROR = -1;

    /**
     * 请求已被取消
     */
    int CANCELED = -2;
    /**
     * 请求连接超时
     */
    int TIMEOUT = -3;
    /**
     * 网络连接失败
     */
    int NETWORK_ERROR = -4;
    /**
     * 数据解析异常
     */
    int PARSE_ERROR = -5;

    /**
     * 令牌无效
     */
    int TOKEN_INVALID = -20;
    /**
     * 令牌过期
     */
    int TOKEN_EXPIRED = -21;

    /**
     * 服务器错误
     */
    int SERVER_ERROR = -1000;
    /**
     * 服务器系统繁忙
     */
    int SERVER_BUSY = -1001;
    /**
     * 服务器暂时不可用
     */
    int SERVER_UNAVAILABLE = -1002;
    /**
     * 服务器拒绝请求
     */
    int SERVER_REJECTED = -1003;
    /**
     * 服务器请求超时
     */
    int SERVER_TIMEOUT = -1004;
    /**
     * 服务器数据错误
     */
    int SERVER_DATA_ERROR = -1005;
    /**
     * 服务器未知错误
     */
    int SERVER_UNKNOWN = -1006;

    /**
     * 账户异常
     */
    int ACCOUNT_ERROR = -2001;
    /**
     * 账户被锁定
     */
    int ACCOUNT_LOCKED = -2002;

    /**
     * 文件请求冲突
     */
    int FILE_CONFLICT = -3004;
    /**
     * 文件被禁止
     */
    int FILE_DENIED = -3005;
    /**
     * 文件被锁定
     */
    int FILE_LOCKED = -3006;
    /**
     * 文档无效
     */
    int FILE_INVALID = -3007;
    /**
     * 文件过期
     */
    int FILE_EXPIRED = -3008;
    /**
     * 文件未找到
     */
    int FILE_NOT_FOUND = -3009;
    /**
     * 文件下载失败
     */
    int DOWNLOAD_FAILED = -3010;
    /**
     * 文件上传失败
     */
    int UPLOAD_FAILED = -3011;
    /**
     * 文件大小超出限制
     */
    int UPLOAD_TOO_LARGE = -3012;

    /**
     * 所请求的资源被禁止访问
     */
    int CODE_FORBIDDEN = -3002;
    /**
     * 所请求的资源不存在
     */
    int CODE_NOT_FOUND = -3003;
}
