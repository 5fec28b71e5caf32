package com.zentero.android.library.network.utils;

public class UnicodeDataUtil {
    public UnicodeDataUtil() {
    }

    public static String unescape(String src) {
        try {
            int lastPos = 0;
            int length = src.length();
            StringBuffer tmp = new StringBuffer(length);

            // lastPos advances with each charAt, so a single pass walks the string and consumes
            // each escape sequence whole.
            while (lastPos < length) {
                char ch = src.charAt(lastPos++);
                if (ch == '\\') {
                    ch = src.charAt(lastPos++);
                    if (ch == 'u') {
                        int val = 0;

                        for (int i = 0; i < 4; ++i) {
                            ch = src.charAt(lastPos++);
                            switch (ch) {
                                case '0':
                                case '1':
                                case '2':
                                case '3':
                                case '4':
                                case '5':
                                case '6':
                                case '7':
                                case '8':
                                case '9':
                                    val = (val << 4) + ch - 48;
                                    break;
                                default:
                                    switch (ch) {
                                        case 'A':
                                        case 'B':
                                        case 'C':
                                        case 'D':
                                        case 'E':
                                        case 'F':
                                            val = (val << 4) + 10 + ch - 65;
                                            break;
                                        default:
                                            switch (ch) {
                                                case 'a':
                                                case 'b':
                                                case 'c':
                                                case 'd':
                                                case 'e':
                                                case 'f':
                                                    val = (val << 4) + 10 + ch - 97;
                                                    break;
                                                default:
                                                    // Any character that is not a hex digit aborts the
                                                    // whole call, and the outer catch then returns src.
                                                    throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                                            }
                                    }
                            }
                        }

                        // val is at most 0xFFFF, so the cast keeps it whole; a code point above
                        // that must arrive as two separately escaped surrogates.
                        tmp.append((char) val);
                    } else {
                        // Only t, r, n and f are translated, to tab, carriage return, line feed
                        // and form feed; any other escaped character, such as a quote, is kept
                        // with its leading backslash dropped.
                        if (ch == 't') {
                            ch = 9;
                        } else if (ch == 'r') {
                            ch = 13;
                        } else if (ch == 'n') {
                            ch = 10;
                        } else if (ch == 'f') {
                            ch = 12;
                        }

                        tmp.append(ch);
                    }
                } else {
                    tmp.append(ch);
                }
            }

            return tmp.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return src;
        }
    }

    /**
     * Works per UTF-16 unit, so a character outside the BMP becomes two escapes.
     */
    public static String escape(String src) {
        char[] tmp = src.toCharArray();
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < src.length(); ++i) {
            Character.UnicodeBlock bl = Character.UnicodeBlock.of(tmp[i]);
            // Characters in BASIC_LATIN (0x00 to 0x7F) are copied unchanged.
            if (bl == Character.UnicodeBlock.BASIC_LATIN) {
                buf.append(tmp[i]);
            } else if (bl == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                    && tmp[i] >= 0xFF01 && tmp[i] <= 0xFF5E) {
                // 全角字符转半角
                short db = (short) tmp[i];
                // These characters come out half-width rather than escaped, so unescape cannot
                // restore the full-width original.
                buf.append((char) (db - 'ﻠ'));
            } else {
                // 固定四位十六进制，与 unescape 对应
                String code = String.format("%04x", (int) tmp[i]);
                buf.append(("\\u" + code).toLowerCase());
            }
        }

        return buf.toString();
    }
}
