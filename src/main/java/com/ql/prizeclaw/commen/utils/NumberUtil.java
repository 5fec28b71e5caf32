/*
 * Formats doubles as display text and divides integers into fixed-precision text, all with half-up
 * rounding. Formatting passes the double through BigDecimal.valueOf and uses US symbols, so the
 * decimal separator is always '.' whatever the device locale.
 */
package com.ql.prizeclaw.commen.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 金额、百分比等数字的显示
 */
public class NumberUtil {

    /**
     * 最多两位小数，四舍五入，去掉末尾的 0：12.0 → "12"，12.5 → "12.5"，0.126 → "0.13"
     */
    public static String formatNumber(double value) {
        return format("#0.##", value);
    }

    /**
     * 余额（现金），同 formatNumber
     */
    public static String format(double value) {
        return formatNumber(value);
    }

    public static String formatCash(double value) {
        return formatNumber(value);
    }

    public static String formatPrice(double value) {
        return formatNumber(value);
    }

    /**
     * 固定两位小数：12 → "12.00"
     */
    public static String formatDecimal(double value) {
        return format("#0.00", value);
    }

    /**
     * a / b，保留三位小数（四舍五入）的文字，如 divide(2160, 1920) → "1.125"
     */
    public static String divide(int a, int b) {
        // A divisor of 0 throws ArithmeticException. Example: divide(1, 3) gives "0.333".
        return new BigDecimal(a).divide(new BigDecimal(b), 3, RoundingMode.HALF_UP).toPlainString();
    }

    private static String format(String pattern, double value) {
        DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.HALF_UP);
        // BigDecimal.valueOf works from the shortest decimal text of the double. 1.005 is
        // therefore rounded as exactly 1.005 and gives "1.01", not its slightly smaller binary
        // value.
        return df.format(BigDecimal.valueOf(value));
    }
}
