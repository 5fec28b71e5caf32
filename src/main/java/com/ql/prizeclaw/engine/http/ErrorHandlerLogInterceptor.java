/*
 * An OkHttp interceptor that buffers the full response body, decodes a copy with the response's
 * charset, and logs when that copy decodes to an empty string. The response itself is returned as
 * received. isPlainText and hasContentEncoding are standalone helpers for classifying a body
 * buffer and a header set.
 */
package com.ql.prizeclaw.engine.http;

import android.text.TextUtils;

import com.ql.prizeclaw.commen.utils.TLog;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class ErrorHandlerLogInterceptor implements Interceptor {

    private static final Charset utf8Charset = Charset.forName("UTF-8");

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    static boolean isPlainText(Buffer buffer) throws EOFException {
        try {
            Buffer prefix = new Buffer();
            // Samples at most 64 bytes. A 10-byte buffer, for example, copies all 10.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // Line feed and tab are control characters but also whitespace, so they pass. A
                // NUL code point fails.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        BufferedSource source = responseBody.source();
        // Pulls the whole body into memory, however large it is.
        source.request(Long.MAX_VALUE);

        Buffer buffer = source.buffer();


        Charset charset = utf8Charset;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            try {
                charset = contentType.charset(utf8Charset);
            } catch (UnsupportedCharsetException e) {
                return response;
            }
        }

        // An unknown length (-1) also passes this check, so chunked bodies are decoded too.
        if (contentLength != 0) {
            // Reads from a clone so the original buffer remains unread for the caller of the
            // response.
            String result = buffer.clone().readString(charset);
            if (TextUtils.isEmpty(result)) {
                TLog.logInfo("<-- END HTTP result -->" + "result == null");
            }

        }

        return response;
    }


    private boolean hasContentEncoding(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        // True for values such as gzip. False when the header is absent or equals "identity",
        // compared case-insensitively.
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }
}
