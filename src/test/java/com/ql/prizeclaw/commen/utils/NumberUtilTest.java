/*
 * Fixes NumberUtil's text forms: trimmed money figures, fixed two-decimal figures and a
 * three-decimal ratio.
 */
package com.ql.prizeclaw.commen.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberUtilTest {

    @Test
    public void cashShowsAtMostTwoDecimalsWithoutTrailingZeros() {
        assertEquals("12", NumberUtil.format(12.0));
        assertEquals("12.5", NumberUtil.formatCash(12.50));
        assertEquals("0.13", NumberUtil.formatNumber(0.125));
        // The double nearest 1.005 lies just below it, yet 1.01 is expected.
        assertEquals("1.01", NumberUtil.formatPrice(1.005));
        assertEquals("33.3", NumberUtil.formatNumber(33.3f));
    }

    @Test
    public void decimalAlwaysShowsTwoDecimals() {
        assertEquals("12.00", NumberUtil.formatDecimal(12));
        assertEquals("0.50", NumberUtil.formatDecimal(0.5));
    }

    @Test
    public void divideGivesAParsableRatio() {
        assertEquals("1.125", NumberUtil.divide(2160, 1920));
        // 2340/1920 is 1.21875, which rounds to 1.219 at three decimals.
        assertEquals("1.219", NumberUtil.divide(2340, 1920));
        assertEquals(1.125f, Float.parseFloat(NumberUtil.divide(2160, 1920)), 0f);
    }
}
