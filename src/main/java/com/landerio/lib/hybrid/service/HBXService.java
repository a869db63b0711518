/*
 * Contract for native services a page calls with a callbackId. Implementations reply through
 * onJWHCallback with STATE_SUCC or STATE_FAIL.
 */
package com.landerio.lib.hybrid.service;

import com.landerio.lib.hybrid.webview.HybridViewLayout;

public interface HBXService {
    public static final String STATE_SUCC = "success";
    public static final String STATE_FAIL = "fail";

    void onHybridService(HybridViewLayout webView, String callbackId, String serviceData, HBXServiceProgress serviceProgress);
}
