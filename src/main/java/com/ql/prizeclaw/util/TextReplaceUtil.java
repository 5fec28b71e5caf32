/*
 * Cleans server notice text in three null-tolerant passes: escaped line breaks, HTML break tags,
 * then non-breaking space entities.
 */
package com.ql.prizeclaw.util;

/**
 * 公告文字的清理：服务器的内容带有转义的换行和 html 的换行、空格，依次换成普通文字
 */
public class TextReplaceUtil {

    /**
     * 转义的换行 "\n"（两个字符）换成真正的换行
     */
    public static String replaceFirstPass(String text) {
        if (text == null) return null;
        // Escaped CRLF is replaced first; otherwise its escaped \r would stay behind as literal
        // text.
        return text.replace("\\r\\n", "\n").replace("\\n", "\n");
    }

    /**
     * html 的换行 &lt;br&gt; 换成换行
     */
    public static String replaceSecondPass(String text) {
        if (text == null) return null;
        return text.replaceAll("(?i)<br\\s*/?>", "\n");
    }

    /**
     * html 的空格换成空格
     */
    public static String replaceThirdPass(String text) {
        if (text == null) return null;
        return text.replace("&nbsp;", " ");
    }
}
