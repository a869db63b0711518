/*
 * Opens the native share UI with the url, title, description and image parsed from the page's
 * JSON. The outcome is reported back under the same callbackId.
 */
package com.landerio.lib.hybrid.service;

import android.app.Activity;

import com.landerio.lib.entity.Share;
import com.landerio.lib.framework.utils.FastJsonUtil;
import com.landerio.lib.hybrid.webview.HybridViewLayout;
import com.landerio.lib.share.ShareUtils;

/**
 * 分享组件
 */

public class HBXShareService implements HBXService {

    @Override
    public void onHybridService(final HybridViewLayout webView, final String callbackId, String serviceData, HBXServiceProgress serviceProgress) {

        // The web view's context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) webView.getWebView().getContext();
        Share share = FastJsonUtil.parseJson(serviceData, Share.class);
        ShareUtils.openShare(
                activity,
                share.getShare_url(),
                share.getShare_title(),
                share.getShare_descp(),
                share.getShare_img(),
                new ShareUtils.ShareListener() {
                    @Override
                    public void onResult() {
                        webView.onJWHCallback(callbackId, HBXService.STATE_SUCC, "{}");
                    }

                    @Override
                    public void onError() {
                        webView.onJWHCallback(callbackId, HBXService.STATE_FAIL, "{}");
                    }

                    // Cancelling is reported as success, the same as onResult, so only onError
                    // gives the page a fail state.
                    @Override
                    public void onCancel() {
                        webView.onJWHCallback(callbackId, HBXService.STATE_SUCC, "{}");
                    }
                });
    }
}
