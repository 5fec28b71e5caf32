/*
 * Closes a Closeable and logs any IOException instead of throwing it, so the caller's own result
 * or exception is kept.
 */
package com.ql.prizeclaw.commen.utils.file;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    /**
     * 关闭流，null 和关闭时的异常都忽略
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Only IOException is caught here; a RuntimeException thrown by close still
                // propagates.
                e.printStackTrace();
            }
        }
    }
}
