/*
 * Replies with the device brand in a PhoneInfoEntity serialized to JSON, always as success. If
 * reading Build.BRAND throws, the brand is sent as an empty string.
 */
package com.landerio.lib.hybrid.service;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.landerio.lib.hybrid.entity.PhoneInfoEntity;
import com.landerio.lib.hybrid.webview.HybridViewLayout;

/**
 * 获取手机品牌
 */
public class PhoneBrandService implements HBXService {

    @Override
    public void onHybridService(final HybridViewLayout webView, final String callbackId,
                                String serviceData, HBXServiceProgress serviceProgress) {
        String brand = "";
        try {
            brand = Build.BRAND;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        PhoneInfoEntity phoneInfoEntity = new PhoneInfoEntity();
        phoneInfoEntity.setPhoneBrand(brand);
        String json = JSON.toJSONString(phoneInfoEntity);
        // Progress is signalled before the reply, as in the other device-info services.
        serviceProgress.onProgress();
        webView.onJWHCallback(callbackId, HBXService.STATE_SUCC, json);

    }
}
