/*
 * Returns the cached login record stored under USER_INFO as JSON, or fail with an empty object
 * when nothing is cached. The cast requires whatever is stored under that key to be a
 * SignUpAndLogin.
 */
package com.landerio.lib.hybrid.service;

import com.alibaba.fastjson.JSON;
import com.landerio.lib.entity.SignUpAndLogin;
import com.landerio.lib.framework.cache.ACache;
import com.landerio.lib.framework.utils.LogUtils;
import com.landerio.lib.hybrid.webview.HybridViewLayout;

/**
 * 获取用户信息
 */
public class HBXUserService implements HBXService {

    @Override
    public void onHybridService(final HybridViewLayout webView, final String callbackId, String serviceData, HBXServiceProgress serviceProgress) {
        SignUpAndLogin signUpAndLogin = (SignUpAndLogin) ACache.getInstance().getAsObject("USER_INFO");
        String json = "{}";
        if (signUpAndLogin != null) {
            json = JSON.toJSONString(signUpAndLogin);
            webView.onJWHCallback(callbackId, HBXService.STATE_SUCC, json);
        } else {
            webView.onJWHCallback(callbackId, HBXService.STATE_FAIL, json);
        }

        // Logs whichever payload was sent, including "{}" on failure.
        LogUtils.e("json:" + json);


    }

}
