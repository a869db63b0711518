/*
 * Routes page navigations in a HybridViewLayout's web view by URI scheme and notifies the web
 * view's enable-button listener when a page finishes. In shouldOverrideUrlLoading, share URIs send
 * their data to the JSON listener and bridge URIs go to HybridViewLayout.comeToService. http and
 * https links open a new page through Small when the layout's jump flag is set. tel, smsto and
 * mailto URIs become system intents. Other schemes keep the superclass result. onPageFinished
 * calls onDisabled for one fixed host and onEnable for every other host.
 */
package com.landerio.lib.hybrid.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.landerio.lib.framework.utils.LogUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLEncoder;

import net.wequick.small.Small;

public class HybridWebViewClient extends WebViewClient {

    /**
     * Host that marks a native call; it is checked here for the share scheme and in
     * HybridViewLayout.comeToService for bridge URIs.
     */
    public static final String NAME_URI_HOST = "nativeapi";
    public static final String HYBRID_SCHEME = "heibanxia";
    public static final String SHARE_SCHEME = "share";
    public static final String TEL = "tel";
    public static final String SMSTO = "smsto";
    public static final String MAILTO = "mailto";
	public static final String HTTP = "http";
	public static final String HTTPS = "https";
	/**
	 * A substring that keeps an http or https link in the current web view even when jumping is
	 * on, wherever it appears in the URL.
	 */
	public static final String NEWWEB = "newWeb=0";
	public static final String HEIBANXIA_HOST="m.hybrid-portal.example";

    Context context;
    HybridViewLayout hybridViewLayout;

    public HybridWebViewClient(Context context, HybridViewLayout hybridViewLayout) {
        this.context = context;
        this.hybridViewLayout = hybridViewLayout;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Uri uri = Uri.parse(url);
        LogUtils.d(" -> url:" + url);
        // The host comparison is exact and case-sensitive. A page with no host, such as a file
        // URL, gives null here, is treated like any other page and gets onEnable.
        if (HEIBANXIA_HOST.equals((uri.getHost()))){
            //禁用返回跟刷新
          HybridProgressWebView.HybridEnableButtonListener hybridEnableButtonListener=   hybridViewLayout.getWebView().getHybridEnableButtonListener();
          if (hybridEnableButtonListener!=null){
              hybridEnableButtonListener.onDisabled();
          }
        }else {
            //启动返回跟刷新
            HybridProgressWebView.HybridEnableButtonListener hybridEnableButtonListener=   hybridViewLayout.getWebView().getHybridEnableButtonListener();
            if (hybridEnableButtonListener!=null){
                hybridEnableButtonListener.onEnable();
            }
        }
    }

    /**
     * Give the host application a chance to take over the control when a new
     * url is about to be loaded in the current WebView. If WebViewClient is not
     * provided, by default WebView will ask Activity Manager to choose the
     * proper handler for the url. If WebViewClient is provided, return true
     * means the host application handles the url, while return false means the
     * current WebView handles the url.
     *
     * @return true 表示已处理，false表示WebView自己处理。 这里除处理Hybrid调用外，为通过a标签或
     * window.open 打开三方应用提供了支持
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.d(" -> url:" + url);
        // Starts from the superclass answer; only the branches below change it, so other schemes
        // such as file keep it.
        boolean ret = super.shouldOverrideUrlLoading(view, url);
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Share URIs are always consumed; the data query value reaches the JSON listener only when
        // the host is nativeapi, and it is null when absent.
        if (SHARE_SCHEME.equalsIgnoreCase(scheme)) {
            //处理分享
           String host = uri.getHost();
           String data = uri.getQueryParameter("data");
            if (TextUtils.equals(NAME_URI_HOST, host)) {
                HybridProgressWebView.HybridJsonListener hybridJsonListener=   hybridViewLayout.getWebView().getmHybridJsonListener();
                if (hybridJsonListener!=null){
                    hybridJsonListener.onJson(data);
                }
            }
            ret = true;
        } else if (HYBRID_SCHEME.equalsIgnoreCase(scheme)) {
            // make a call to handler, and return true to tell WebView not handle
            if (hybridViewLayout.comeToService(uri)) {
                ret = true;
            } else {
                ret = true;
            }
        }else if (HTTP.equalsIgnoreCase(scheme)||HTTPS.equalsIgnoreCase(scheme)){
            if (!url.contains(NEWWEB)&&hybridViewLayout.isJump()) {
                startActivity(url);
                ret = true;
            }

        } else if (TEL.equalsIgnoreCase(scheme)) {
            telDialPhone(url);
            ret = true;
        } else if (SMSTO.equalsIgnoreCase(scheme)) {
            smsTo(url);
            ret = true;
        } else if (MAILTO.equalsIgnoreCase(scheme)) {
            // mailto 是不透明URI，地址在 scheme 之后、'?' 之前
            String address = uri.getSchemeSpecificPart();
            if (address != null && address.indexOf('?') >= 0) {
                address = address.substring(0, address.indexOf('?'));
            }
            String[] receiver = new String[]{address};
            composeEmail(receiver, null);
            ret = true;
        }
        return ret;
    }
    private void startActivity(String url){
        try {
            // The URL is form-encoded so it stays a single url query value inside the Small route;
            // failures are only logged.
            Small.openUri("webview/webview?url="+ URLEncoder.encode(url, "UTF-8"),context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 拨号
     */
    private void telDialPhone(String phone) {
        try {
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(phone));
			context.startActivity(callIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * 发送短信
     */
    private void smsTo(String phone) {
    	try {
    		 Uri uri = Uri.parse(phone);
             // ACTION_SENDTO with the smsto URI opens a messaging app addressed to that number;
             // failures are only logged.
             Intent it = new Intent(Intent.ACTION_SENDTO, uri);
             context.startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
			
		}    
    }

    public void composeEmail(String[] addresses, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        // resolveActivity checks that some app handles mailto before starting it; when none does,
        // nothing happens.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

}
