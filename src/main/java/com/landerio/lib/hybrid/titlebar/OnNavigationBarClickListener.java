/*
 * Connects NavigationBar's left icon to the imported WebView: it goes back in the page history
 * when it can, and otherwise finishes the context if that is an Activity. With a null webView,
 * left clicks do nothing, and right clicks are always ignored.
 */
package com.landerio.lib.hybrid.titlebar;

import android.app.Activity;
import android.content.Context;

import com.tencent.smtt.sdk.WebView;

public class OnNavigationBarClickListener implements  NavigationBar.NavigationBarCb {
    public WebView webView;
    public Context context;
    public OnNavigationBarClickListener(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }
    @Override
    public void onLeftClick() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    @Override
    public void onRigthClick(String service) {

    }
}
