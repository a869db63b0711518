/*
 * Replies with Build.MODEL wrapped in a PhoneInfoEntity as JSON, always as success. An exception
 * while reading it leaves the model empty.
 */
package com.landerio.lib.hybrid.service;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.landerio.lib.hybrid.entity.PhoneInfoEntity;
import com.landerio.lib.hybrid.webview.HybridViewLayout;

/**
 * 获取手机型号
 *
 */

public class PhoneModelService implements HBXService {

    @Override
    public void onHybridService(final HybridViewLayout webView, final String callbackId, String serviceData, HBXServiceProgress serviceProgress) {

        String model = "";
        try {
            model = Build.MODEL;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        PhoneInfoEntity phoneInfoEntity = new PhoneInfoEntity();
        // Only the model is set, so the other PhoneInfoEntity fields keep their defaults in the
        // JSON.
        phoneInfoEntity.setPhoneModel(model);
        String json = JSON.toJSONString(phoneInfoEntity);
        serviceProgress.onProgress();
        webView.onJWHCallback(callbackId, HBXService.STATE_SUCC, json);

    }
}
