/*
 * Fills a PayReq with the given values and a fixed package value, then sends it through a WeChat
 * API object made for appId.
 */
package com.landerio.lib.framework.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付: 结果由微信回调给应用，这里只发出请求
 */
public class WxPayUtils {

    public static void pay(Context context, String appId, String partnerId, String prepayId,
                           String timeStamp, String nonceStr, String sign) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        // sendReq's boolean only tells whether the request went out; it is logged and not
        // returned.
        boolean sent = WXAPIFactory.createWXAPI(context, appId).sendReq(req);
        LogUtils.d("WxPayUtils -> pay() sent:" + sent);
    }
}
