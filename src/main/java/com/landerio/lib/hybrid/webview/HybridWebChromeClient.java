/*
 * Forwards the engine's progress, title and file-chooser callbacks to the HybridProgressWebView
 * given at construction; progress and title also run the base class code. The layout test checks
 * that each of them reaches that view's listeners.
 */
package com.landerio.lib.hybrid.webview;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 把进度、标题和文件选择交给 HybridProgressWebView
 */
public class HybridWebChromeClient extends WebChromeClient {

    private HybridProgressWebView webView;

    public HybridWebChromeClient(HybridProgressWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        webView.setProgressbar(newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        webView.setTitle(title);
        super.onReceivedTitle(view, title);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // The chooser calls skip super, so only the web view handles them.
        webView.openFileChooser(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        webView.openFileChooser(filePathCallback, fileChooserParams);
        // Returning true tells the engine, as in Android's WebChromeClient, that filePathCallback
        // will be answered.
        return true;
    }
}
