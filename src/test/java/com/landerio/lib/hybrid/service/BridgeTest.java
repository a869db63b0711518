package com.landerio.lib.hybrid.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;

import com.landerio.lib.hybrid.example.ExampleActivity;
import com.landerio.lib.hybrid.webview.HybridViewLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    private static final String PAGE = "https://app.example/index.html";

    private HybridViewLayout view;

    @Before
    public void setUp() {
        view = Robolectric.setupActivity(ExampleActivity.class).hybridView;
    }

    private String call(String methodName, String callbackId) {
        view.getWebView().getWebViewClient().shouldOverrideUrlLoading(view.getWebView(),
                "heibanxia://nativeapi?methodName=" + methodName + "&callbackIdentifier=" + callbackId);
        return shadowOf((android.webkit.WebView) view.getWebView().getView()).getLastLoadedUrl();
    }

    @Test
    public void bridgeReachesServiceByReflectionAndCallsBack() {
        assertEquals("javascript:window.Callback(7, \"success\", {\"phoneBrand\":\"" + Build.BRAND + "\"});",
                call("PhoneBrandService", "7"));
    }

    @Test
    public void unknownMethodSendsNothing() {
        assertEquals(PAGE, call("NoSuchService", "8"));
    }

    @Test
    public void registeredServiceWinsOverReflectionUntilRemoved() {
        view.addJWHService("PhoneBrandService", new HBXService() {
            @Override
            public void onHybridService(HybridViewLayout webView, String callbackId, String serviceData,
                                        HBXServiceProgress serviceProgress) {
                webView.onJWHCallback(callbackId, STATE_FAIL, "{\"own\":1}");
            }
        });
        assertEquals("javascript:window.Callback(1, \"fail\", {\"own\":1});", call("PhoneBrandService", "1"));
        view.removeJWHService("PhoneBrandService");
        assertEquals("javascript:window.Callback(2, \"success\", {\"phoneBrand\":\"" + Build.BRAND + "\"});",
                call("PhoneBrandService", "2"));
    }

    @Test
    public void deviceInfoServices() {
        assertEquals("javascript:window.Callback(3, \"success\", {\"phoneModel\":\"" + Build.MODEL + "\"});",
                call("PhoneModelService", "3"));
        assertEquals("javascript:window.Callback(4, \"success\", {\"phoneSystemVersion\":\""
                + Build.VERSION.RELEASE + "\"});", call("PhoneSystemVersionService", "4"));
    }
}
