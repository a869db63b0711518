/*
 * Base for services whose work runs on a background thread. onHybridService records the requesting
 * page under its callbackId, and an AsyncTask then calls the subclass's onDoService. The result
 * goes back to the recorded page on the main thread as success or fail.
 */
package com.landerio.lib.hybrid.service;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.landerio.lib.hybrid.entity.ResultEntity;
import com.landerio.lib.hybrid.webview.HybridViewLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 异步服务
 */
public abstract class AbsAsynHBXService implements HBXService {

    // 存储一次处理ID及对应的CallBack页面(防止同一个service的请求，造成的回调错误或异常问题)
    protected Map<String, HybridViewLayout> mCallBackMap = new HashMap<>();

    @Override
    public void onHybridService(HybridViewLayout webView, String callbackId, String serviceData, HBXServiceProgress serviceProgress) {
        // A callbackId that is already in flight is ignored, so a repeated request gets no second
        // task and no second reply.
        if (mCallBackMap.containsKey(callbackId)) {
            return;
        }
        mCallBackMap.put(callbackId, webView);
        onDoServiceAsyn(webView, callbackId, serviceData, serviceProgress);
    }

    private void onDoServiceAsyn(final HybridViewLayout webView, final String callbackId, final String serviceData, final HBXServiceProgress serviceProgress) {
        new AsyncTask<Void, Void, ResultEntity>() {
            @Override
            protected ResultEntity doInBackground(Void... voids) {
                ResultEntity entity = null;
                try {
                    serviceProgress.onProgress();
                    entity = onDoService(webView, callbackId, serviceData, serviceProgress);
                } catch (Exception ex) {
                    // An exception still yields a non-null entity, so the callback entry is
                    // removed in onPostExecute.
                    entity = new ResultEntity();
                }
                return entity;
            }

            @Override
            protected void onPostExecute(ResultEntity entity) {
                if (entity != null) {
                    serviceProgress.onProgress();
                    HybridViewLayout webViewCb = mCallBackMap.remove(callbackId);
                    String data;
                    // Empty result data is replaced by "{}" so the page receives a JSON object.
                    if (TextUtils.isEmpty(entity.getData())) {
                        data = "{}";
                    } else {
                        data = entity.getData();
                    }
                    // Only state 1 or state 0 sends a reply. Any other state sends none, although
                    // the entry has already been removed.
                    if (entity.getState() == 1) {
                        webViewCb.onJWHCallback(callbackId, HBXService.STATE_SUCC, data);
                    } else if (entity.getState() == 0) {
                        webViewCb.onJWHCallback(callbackId, HBXService.STATE_FAIL, data);
                    }
                }
            }
        }.execute();
    }

    protected abstract ResultEntity onDoService(final HybridViewLayout webView, final String callbackId, final String serviceData, final HBXServiceProgress serviceProgress);

}
