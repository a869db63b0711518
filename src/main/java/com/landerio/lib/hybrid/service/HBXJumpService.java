/*
 * Opens a native screen through Small.openUri when the page's JSON carries one of two known url
 * values. Any other url does nothing.
 */
package com.landerio.lib.hybrid.service;

import com.alibaba.fastjson.JSONObject;
import com.landerio.lib.hybrid.webview.HybridViewLayout;

import net.wequick.small.Small;

/**
 * 根据页面传入的url跳转到对应的原生页面
 */
public class HBXJumpService implements HBXService {

    /**
     * Each request overwrites it. It is kept for getCallbackId because no reply is sent to the
     * page here.
     */
    private String callbackId;

    public String getCallbackId() {
        return callbackId;
    }

    public HBXJumpService() {
    }


    @Override
    public void onHybridService(HybridViewLayout webView, String callbackId, String serviceData, HBXServiceProgress serviceProgress) {

        this.callbackId = callbackId;
        JSONObject jsonObj = JSONObject.parseObject(serviceData);

        if ("http://app.example/open/more.html".equals(jsonObj.getString("url"))) {

            Small.openUri("further", webView.getContext());

        } else if ("http://app.example/open/login.html".equals(jsonObj.getString("url"))) {

            // 跳转到登录
            Small.openUri("login", webView.getContext());
        }


    }

}
