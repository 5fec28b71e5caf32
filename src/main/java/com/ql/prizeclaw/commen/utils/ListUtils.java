/*
 * Emptiness check that treats null as empty, so callers need no separate null test.
 */
package com.ql.prizeclaw.commen.utils;

import java.util.Collection;

public class ListUtils {

    /**
     * null 或没有元素
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
