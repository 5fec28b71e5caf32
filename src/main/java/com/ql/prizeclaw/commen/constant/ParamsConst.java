/*
 * Holds two parameter names, page and limit, as interface constants.
 */
package com.ql.prizeclaw.commen.constant;

public interface ParamsConst {
    String pageParam = "page";
    String limitParam = "limit";
}
