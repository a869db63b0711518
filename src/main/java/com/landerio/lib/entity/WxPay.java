/*
 * Bean with the seven string fields of a WeChat pay request: the order number plus the six values
 * WxPayUtils.pay takes as arguments. The keys in the services test's pay JSON have the same names,
 * and timeStamp stays a string, as PayReq takes it.
 */
package com.landerio.lib.entity;

/**
 * 微信支付参数
 */
public class WxPay {

    private String orderNo;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String timeStamp;
    private String nonceStr;
    private String sign;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // Prints every field, sign and nonceStr included, with nulls shown as the text null, so a
        // logged instance shows the complete request.
        return "WxPay{orderNo=" + orderNo + ", appId=" + appId + ", partnerId=" + partnerId
                + ", prepayId=" + prepayId + ", timeStamp=" + timeStamp + ", nonceStr=" + nonceStr
                + ", sign=" + sign + "}";
    }
}
