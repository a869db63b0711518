/*
 * Starts a payment from order data sent by the page: the JSON is parsed into WxPay and its fields
 * are passed to WxPayUtils.pay. No reply is sent here. Instead, callbackId and orderNo are stored
 * so that code handling the payment result can read them through the getters.
 */
package com.landerio.lib.hybrid.service;

import com.landerio.lib.entity.WxPay;
import com.landerio.lib.framework.utils.FastJsonUtil;
import com.landerio.lib.framework.utils.LogUtils;
import com.landerio.lib.framework.utils.WxPayUtils;
import com.landerio.lib.hybrid.webview.HybridViewLayout;

/**
 * 支付服务
 */
public class HBXPayService implements HBXService {

    private String callbackId;

    private String orderNo;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public void onHybridService(HybridViewLayout webView, String callbackId, String serviceData, HBXServiceProgress serviceProgress) {
        WxPay wxPay = FastJsonUtil.parseJson(serviceData, WxPay.class);
        this.callbackId = callbackId;
        // Each request overwrites the stored order number and callback id, so only the latest
        // payment is remembered.
        this.orderNo = wxPay.getOrderNo();
        LogUtils.e("WxPay：" + wxPay.toString());
        WxPayUtils.pay(
                webView.getContext(),
                wxPay.getAppId(),
                wxPay.getPartnerId(),
                wxPay.getPrepayId(),
                wxPay.getTimeStamp(),
                wxPay.getNonceStr(),
                wxPay.getSign()
        );
    }

}
