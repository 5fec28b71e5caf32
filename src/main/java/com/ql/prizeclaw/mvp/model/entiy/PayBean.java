/*
 * Holds two nested, read-only payment payloads. The getter for an absent channel returns null, so
 * callers must test for null before use.
 */
package com.ql.prizeclaw.mvp.model.entiy;

/**
 * Order answer. Only the part of the chosen channel, wxpay or alipay, is filled.
 */
public class PayBean {

    private WxPayBean wxpay;
    private AliPayBean alipay;

    public WxPayBean getWxpay() {
        return wxpay;
    }

    public AliPayBean getAlipay() {
        return alipay;
    }

    /**
     * Six read-only fields for the wxpay part: timestamp is a long and the other five are strings,
     * each null or 0 when missing.
     */
    public static class WxPayBean {

        private String out_trade_no;
        private String partnerid;
        private String prepay_id;
        private String nonce_str;
        private long timestamp;
        private String sign;

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }

    /**
     * The alipay part is a single order_sign string, null when missing.
     */
    public static class AliPayBean {

        private String order_sign;

        public String getOrder_sign() {
            return order_sign;
        }
    }
}
