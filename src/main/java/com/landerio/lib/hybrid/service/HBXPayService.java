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
        WxPay mWxPay = FastJsonUtil.parseJson(serviceData, WxPay.class);
        this.callbackId = callbackId;
        this.orderNo = mWxPay.getOrderNo();
        LogUtils.e("WxPay：" + mWxPay.toString());
        WxPayUtils.pay(
                webView.getContext(),
                mWxPay.getAppId(),
                mWxPay.getPartnerId(),
                mWxPay.getPrepayId(),
                mWxPay.getTimeStamp(),
                mWxPay.getNonceStr(),
                mWxPay.getSign()
        );
    }

}
