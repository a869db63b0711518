package com.landerio.lib.hybrid.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import com.landerio.lib.entity.SignUpAndLogin;
import com.landerio.lib.framework.cache.ACache;
import com.landerio.lib.hybrid.C;
import com.landerio.lib.hybrid.entity.ResultEntity;
import com.landerio.lib.hybrid.example.ExampleActivity;
import com.landerio.lib.hybrid.webview.HybridViewLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * The start page ExampleActivity loads; a call that loads no answer returns it.
     */
    private static final String PAGE = "https://app.example/index.html";

    private ExampleActivity activity;
    private HybridViewLayout view;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(ExampleActivity.class);
        view = activity.hybridView;
    }

    private String call(String methodName, String callbackId, String data) {
        // Only data is encoded with Uri.encode, so JSON quotes, braces and & travel intact; the
        // method name and callback id go in as they are.
        view.getWebView().getWebViewClient().shouldOverrideUrlLoading(view.getWebView(),
                "heibanxia://nativeapi?methodName=" + methodName + "&callbackIdentifier=" + callbackId
                        + "&data=" + Uri.encode(data));
        return lastLoaded();
    }

    private String lastLoaded() {
        // getView is the Android WebView under the wrapper, and its shadow records the last
        // loadUrl argument.
        return shadowOf((android.webkit.WebView) view.getWebView().getView()).getLastLoadedUrl();
    }

    /**
     * E.g. callback("7", "success", "{}") gives javascript:window.Callback(7, "success", {}); with
     * the id unquoted and the JSON inserted as is.
     */
    private static String callback(String callbackId, String state, String json) {
        return "javascript:window.Callback(" + callbackId + ", \"" + state + "\", " + json + ");";
    }

    @Test
    public void bridgeReachesServiceByReflectionAndCallsBack() {
        assertEquals(callback("7", "success", "{\"phoneBrand\":\"" + Build.BRAND + "\"}"),
                call("PhoneBrandService", "7", ""));
        // An unknown name loads nothing, so the expected URL is still the answer to call 7, not
        // one for 8.
        assertEquals(callback("7", "success", "{\"phoneBrand\":\"" + Build.BRAND + "\"}"),
                call("NoSuchService", "8", ""));
    }

    @Test
    public void registeredServiceWinsOverReflectionUntilRemoved() {
        // A service added under a built-in name takes the call first; its answer uses STATE_FAIL,
        // which shows as fail.
        view.addJWHService("PhoneBrandService", new HBXService() {
            @Override
            public void onHybridService(HybridViewLayout webView, String callbackId, String serviceData,
                                        HBXServiceProgress serviceProgress) {
                webView.onJWHCallback(callbackId, STATE_FAIL, "{\"own\":1}");
            }
        });
        assertEquals(callback("1", "fail", "{\"own\":1}"), call("PhoneBrandService", "1", ""));
        view.removeJWHService("PhoneBrandService");
        assertEquals(callback("2", "success", "{\"phoneBrand\":\"" + Build.BRAND + "\"}"),
                call("PhoneBrandService", "2", ""));
    }

    @Test
    public void deviceInfoServices() {
        assertEquals(callback("3", "success", "{\"phoneModel\":\"" + Build.MODEL + "\"}"),
                call("PhoneModelService", "3", ""));
        assertEquals(callback("4", "success", "{\"phoneSystemVersion\":\"" + Build.VERSION.RELEASE + "\"}"),
                call("PhoneSystemVersionService", "4", ""));
    }

    @Test
    public void gpsGivesLastKnownOrFreshLocationElseFails() {
        LocationManager manager = activity.getSystemService(LocationManager.class);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.5);
        location.setLongitude(121.25);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // With a known last fix but no location permission, the service answers fail.
        assertEquals(callback("1", "fail", "{}"), call("GPSService", "1", ""));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Once fine location is granted, the last known GPS fix answers at once.
        assertEquals(callback("2", "success", "{\"latitude\":31.5,\"longitude\":121.25}"), call("GPSService", "2", ""));

        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        // With no last fix, the answer waits for a location update.
        call("GPSService", "3", "");
        location.setLatitude(30.0);
        shadowOf(manager).simulateLocation(location);
        // simulateLocation delivers latitude 30.0, and once queued main-thread work has run, the
        // answer for id 3 carries the new fix.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(callback("3", "success", "{\"latitude\":30.0,\"longitude\":121.25}"),
                lastLoaded());

        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With both GPS and network providers off, the service fails at once.
        assertEquals(callback("4", "fail", "{}"), call("GPSService", "4", ""));
    }

    private String searchFiles(String callbackId, String data) {
        // Running AsyncTask background work inline and then idling the main looper makes an async
        // answer load before lastLoaded is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        call("SearchFilesService", callbackId, data);
        shadowOf(Looper.getMainLooper()).idle();
        return lastLoaded();
    }

    @Test
    public void searchFilesListsMatchesInsideRootOnly() throws Exception {
        // Test files go under the library's file system root, and the request path /docs is
        // resolved against it.
        File docs = new File(C.KEY_STRING_FILE_SYSTEM_ROOT, "docs");
        new File(docs, "all").mkdirs();
        Files.write(new File(docs, "notes.txt").toPath(), "12345".getBytes());
        Files.write(new File(docs, "a.log").toPath(), "12".getBytes());
        Files.write(new File(docs, "other.bin").toPath(), "1".getBytes());

        // The filter *.txt|a.* holds two patterns split by |: notes.txt matches the first, a.log
        // and the folder all match a.*, and other.bin matches neither.
        String result = searchFiles("5", "{\"path\":\"/docs\",\"fileFilter\":\"*.txt|a.*\"}");
        assertTrue(result, result.startsWith("javascript:window.Callback(5, \"success\", ["));
        assertTrue(result, result.contains("{\"directoy\":false,\"file\":\"" + docs + "/notes.txt\",\"length\":5}"));
        assertTrue(result, result.contains("{\"directoy\":false,\"file\":\"" + docs + "/a.log\",\"length\":2}"));
        assertTrue(result, result.contains("{\"directoy\":true,\"file\":\"" + docs + "/all\""));
        assertFalse(result, result.contains("other.bin"));

        // A path climbing above the root and a path that does not exist both fail.
        assertEquals(callback("6", "fail", "{}"), searchFiles("6", "{\"path\":\"/../..\",\"fileFilter\":\"\"}"));
        assertEquals(callback("7", "fail", "{}"), searchFiles("7", "{\"path\":\"/none\",\"fileFilter\":\"\"}"));

        // an async service that throws still answers, and frees its callback id
        view.addJWHService("SearchFilesService", new AbsAsynHBXService() {
            @Override
            protected ResultEntity onDoService(HybridViewLayout webView, String callbackId, String serviceData,
                                               HBXServiceProgress serviceProgress) {
                throw new IllegalStateException();
            }
        });
        assertEquals(callback("8", "fail", "{}"), searchFiles("8", ""));
        // Reloading the page resets the last loaded URL, so the next assertion only passes if the
        // reused id 8 gets a new answer.
        view.loadUrl(PAGE);
        assertEquals(callback("8", "fail", "{}"), searchFiles("8", ""));
    }

    @Test
    public void userServiceAnswersStoredUserElseFails() {
        // Storing null makes the cache return null, so no user is found even if an earlier test
        // left one in the cache files.
        ACache.getInstance().put("USER_INFO", null);
        assertEquals(callback("1", "fail", "{}"), call("HBXUserService", "1", ""));
        SignUpAndLogin user = new SignUpAndLogin();
        user.setUserId("u1");
        user.setToken("t1");
        ACache.getInstance().put("USER_INFO", user);
        assertEquals(callback("2", "success", "{\"token\":\"t1\",\"userId\":\"u1\"}"), call("HBXUserService", "2", ""));
    }

    @Test
    public void payKeepsOrderAndAnswersUnpaidWithoutWeChat() {
        // The pay service is registered by hand so the test keeps a reference and can read its
        // state afterwards.
        HBXPayService pay = new HBXPayService();
        view.addJWHService("HBXPayService", pay);
        // No answer is loaded and the page stays last, yet the service has kept order number NO1
        // and callback id 9.
        assertEquals(PAGE, call("HBXPayService", "9", "{\"orderNo\":\"NO1\",\"appId\":\"wx1\",\"partnerId\":\"p\","
                + "\"prepayId\":\"pre\",\"timeStamp\":\"1\",\"nonceStr\":\"n\",\"sign\":\"s\"}"));
        assertEquals("NO1", pay.getOrderNo());
        assertEquals("9", pay.getCallbackId());
    }

    @Test
    public void shareOpensShareSheetAndCallsBack() {
        String result = call("HBXShareService", "1", "{\"share_url\":\"https://app.example/a\","
                + "\"share_title\":\"T\",\"share_descp\":\"D\",\"share_img\":\"\"}");
        // The chooser Intent carries the send Intent under EXTRA_INTENT, so the send details are
        // read from there.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("T", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://app.example/a"));
        assertEquals(callback("1", "success", "{}"), result);
    }

    @Test
    public void jumpOpensNativePages() {
        // The paths /open/more.html and /open/login.html open native screens whose data strings
        // are further and login; any other URL starts nothing.
        call("HBXJumpService", "1", "{\"url\":\"http://app.example/open/more.html\"}");
        assertEquals("further", shadowOf(activity).getNextStartedActivity().getDataString());
        call("HBXJumpService", "2", "{\"url\":\"http://app.example/open/login.html\"}");
        assertEquals("login", shadowOf(activity).getNextStartedActivity().getDataString());
        call("HBXJumpService", "3", "{\"url\":\"http://app.example/other.html\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nativeShareSwitchReachesHostListener() {
        // The pinned mapping sends data 1 to onDisableNativeShare and data 0 to
        // onEnableNativeShare, both answering success.
        assertEquals(callback("1", "success", "{}"), call("HBXEnableNativeShare", "1", "1"));
        assertEquals(Boolean.FALSE, activity.nativeShareEnabled);
        assertEquals(callback("2", "success", "{}"), call("HBXEnableNativeShare", "2", "0"));
        assertEquals(Boolean.TRUE, activity.nativeShareEnabled);
    }

    @Test
    public void recordingStartsThenStopsWithFile() {
        // Start loads no answer; stop answers with the path of the file ExampleActivity made; data
        // that is not JSON, like start, fails.
        assertEquals(PAGE, call("RecordingService", "1", "{\"key\":\"start\"}"));
        assertEquals(callback("2", "success", "{\"recordFile\":\"" + activity.recordFile.getPath() + "\"}"),
                call("RecordingService", "2", "{\"key\":\"stop\"}"));
        assertEquals(callback("3", "fail", "{}"), call("RecordingService", "3", "start"));
    }
}
