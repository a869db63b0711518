/*
 * Lets a page toggle a native share control. The service data is compared with ENABLE, one of the
 * two listener methods is called according to the result, and then success is always replied with
 * an empty object.
 */
package com.landerio.lib.hybrid.service;

import com.landerio.lib.framework.utils.LogUtils;
import com.landerio.lib.hybrid.webview.HybridViewLayout;

/**
 * 是否显示右上角彩蛋分享按钮
 */
public class HBXEnableNativeShare implements HBXService {

    public static final String ENABLE = "1";

    /**
     * Optional. The no-argument constructor leaves it null, and then only the reply is sent.
     */
    private HBXEnableNativeShareListener mHBXEnableNativeShareListener;

    public HBXEnableNativeShare() {
    }

    public HBXEnableNativeShare(HBXEnableNativeShareListener mHBXEnableNativeShareListener) {
        this.mHBXEnableNativeShareListener = mHBXEnableNativeShareListener;
    }

    @Override
    public void onHybridService(HybridViewLayout webView, String callbackId, String serviceData, HBXServiceProgress serviceProgress) {
        LogUtils.d("HBXEnableNativeShare -> onHybridService() serviceData:" + serviceData);
        if (ENABLE.equals(serviceData)) {
            if (mHBXEnableNativeShareListener != null){
                mHBXEnableNativeShareListener.onDisableNativeShare();
            }
        } else {
            if (mHBXEnableNativeShareListener != null){
                mHBXEnableNativeShareListener.onEnableNativeShare();
            }
        }
        // 返回结果
        webView.onJWHCallback(callbackId, STATE_SUCC, "{}");
    }

    /**
     * Receives the page's request; exactly one of its methods runs per call.
     */
    public interface HBXEnableNativeShareListener{
        void onEnableNativeShare();
        void onDisableNativeShare();
    }
}
