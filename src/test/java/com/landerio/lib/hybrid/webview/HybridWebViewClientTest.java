/*
 * Robolectric tests that drive the web view client of the example activity's hybrid layout and
 * check how it treats each kind of link and each page finish. Before every test, setUp builds a
 * fresh activity, so no state is carried over between tests. Each test then calls
 * shouldOverrideUrlLoading through open, or calls onPageFinished directly. It checks the result
 * through listeners set on the web view, or through the activities that the activity's shadow
 * recorded as started.
 */
package com.landerio.lib.hybrid.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.landerio.lib.hybrid.example.ExampleActivity;
import com.tencent.smtt.sdk.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HybridWebViewClientTest {

    private ExampleActivity activity;
    private HybridViewLayout view;
    private WebViewClient client;
    /**
     * Records every startActivity call on the activity, and getNextStartedActivity hands them back
     * one at a time in the order they were started, or null when none are left.
     */
    private ShadowActivity started;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(ExampleActivity.class);
        view = activity.hybridView;
        client = view.getWebView().getWebViewClient();
        started = shadowOf(activity);
    }

    /**
     * Returns the client's override decision, where true means the client handled the link itself
     * rather than letting the web view load it.
     */
    private boolean open(String url) {
        return client.shouldOverrideUrlLoading(view.getWebView(), url);
    }

    @Test
    public void shareLinkHandsDataToJsonListener() {
        final List<String> json = new ArrayList<>();
        // Collects each payload the client passes to the JSON listener, so the list should end up
        // holding only the data query value.
        view.getWebView().setmHybridJsonListener(json::add);
        assertTrue(open("share://nativeapi?data=X"));
        assertEquals("[X]", json.toString());
    }

    @Test
    public void telSmsAndMailLinksStartTheirIntents() {
        assertTrue(open("tel:123"));
        Intent dial = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:123", dial.getDataString());
        assertTrue(open("smsto:456"));
        Intent sms = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:456", sms.getDataString());

        assertTrue(open("mailto:a@b.c?subject=s"));
        // No activity can handle mailto SENDTO yet, so the client consumes the link but starts
        // nothing.
        assertNull("no email app", started.getNextStartedActivity());
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        // Registering an activity with a matching SENDTO mailto filter lets the intent resolve, so
        // the next attempt starts an activity whose EXTRA_EMAIL holds just the address before the
        // '?'.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, filter);
        assertTrue(open("mailto:a@b.c?subject=s"));
        Intent email = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertArrayEquals(new String[]{"a@b.c"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void httpLinksJumpOnlyWhenAskedAndNotNewWeb() throws Exception {
        String url = "https://app.example/page.html?a=1";
        // While jump is off, an http link returns false and loads in place.
        assertFalse(open(url));
        view.setJump(true);
        // Even with jump on, newWeb=0 keeps the page loading in place and starts nothing.
        assertFalse(open(url + "&newWeb=0"));
        assertNull(started.getNextStartedActivity());
        assertTrue(open(url));
        assertEquals("webview/webview?url=" + URLEncoder.encode(url, "UTF-8"),
                started.getNextStartedActivity().getDataString());
    }

    @Test
    public void pageFinishedOnPortalDisablesButtonsElsewhereEnables() {
        final List<String> heard = new ArrayList<>();
        view.getWebView().setHybridEnableButtonListener(new HybridProgressWebView.HybridEnableButtonListener() {
            @Override
            public void onDisabled() {
                heard.add("disabled");
            }

            @Override
            public void onEnable() {
                heard.add("enable");
            }
        });
        // The host in the first URL triggers onDisabled and the second triggers onEnable, and the
        // list keeps them in call order.
        client.onPageFinished(view.getWebView(), "https://m.hybrid-portal.example/home");
        client.onPageFinished(view.getWebView(), "https://app.example/index.html");
        assertEquals("[disabled, enable]", heard.toString());
    }
}
