/*
 * Checks the view ExampleActivity builds: the layout holds a navigation bar and then the web view,
 * and the Android WebView behind the wrapper holds the progress bar as its first child. The tests
 * cover setup, and the bar's back, close, right-button and title behaviour. They also cover how
 * loadUrl picks what to load, and how chrome-client callbacks reach the bar and the listeners.
 */
package com.landerio.lib.hybrid.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landerio.lib.hybrid.C;
import com.landerio.lib.hybrid.example.ExampleActivity;
import com.landerio.lib.hybrid.titlebar.Navigation;
import com.landerio.lib.hybrid.titlebar.NavigationBar;
import com.landerio.lib.hybrid.titlebar.OnNavigationBarClickListener;
import com.landerio.lib.hybrid.titlebar.RightButton;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HybridViewLayoutTest {

    private ExampleActivity activity;
    private HybridViewLayout view;
    private HybridProgressWebView web;
    private android.webkit.WebView engine;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(ExampleActivity.class);
        view = activity.hybridView;
        web = view.getWebView();
        // engine is the Android WebView the wrapper draws into; its shadow records loads and back
        // calls.
        engine = (android.webkit.WebView) web.getView();
    }

    private ProgressBar progressBar() {
        return (ProgressBar) engine.getChildAt(0);
    }

    /**
     * Returns the bar's first TextView child, or null when there is none; that child shows the
     * title.
     */
    private TextView title(ViewGroup bar) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView) {
                return (TextView) bar.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void viewBuildsWebViewWithProgressBarClientsSettingsAndRoot() {
        ClipDrawable progress = (ClipDrawable) progressBar().getProgressDrawable();
        // The progress drawable is a ClipDrawable around a solid 0xFF2196F3 color.
        assertEquals(0xFF2196F3, ((ColorDrawable) progress.getDrawable()).getColor());
        assertTrue(web.getWebViewClient() instanceof HybridWebViewClient);
        assertTrue(web.getWebChromeClient() instanceof HybridWebChromeClient);
        assertTrue(engine.getSettings().getJavaScriptEnabled());
        assertTrue(engine.getSettings().getDomStorageEnabled());
        // Only the start of the user agent string is pinned.
        assertTrue(engine.getSettings().getUserAgentString().startsWith("android/heibanxia/version"));
        // The file system root ends in the test package name followed by /cache.
        assertTrue(C.KEY_STRING_FILE_SYSTEM_ROOT.endsWith("/com.landerio.lib.hybrid/cache"));
    }

    @Test
    public void navigationBarFromHybridXmlShowsAboveWebViewAndAnswers() {
        NavigationBar bar = view.getmNavigationBar();
        assertSame(bar, view.getChildAt(0));
        assertSame(web, view.getChildAt(1));
        // Before any page title arrives the bar shows Hybrid, and setTitle replaces it.
        assertEquals("Hybrid", title(bar).getText().toString());
        view.setTitle("Page");
        assertEquals("Page", title(bar).getText().toString());

        // back with history goes back in the web view; with none it finishes the Activity
        shadowOf(engine).setCanGoBack(true);
        // The back button is the bar's view with id 1.
        bar.findViewById(1).performClick();
        assertEquals(1, shadowOf(engine).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(engine).setCanGoBack(false);
        bar.findViewById(1).performClick();
        assertTrue(activity.isFinishing());

        // Hiding sets GONE, so the bar gives up its space as well.
        view.setNavigationBarVisiable(false);
        assertEquals(View.GONE, bar.getVisibility());

        // a layout without an id gets no bar, and its setters do nothing
        new HybridViewLayout(activity).setNavigationBarCb(new OnNavigationBarClickListener(web, activity));
    }

    @Test
    public void closeAreaFinishesActivity() {
        NavigationBar bar = view.getmNavigationBar();
        // The close area is the bar's last child.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rightButtonReachesNavigationBarCb() {
        Navigation navigation = new Navigation();
        navigation.setVisiable(true);
        navigation.setRightButton(new RightButton());
        navigation.getRightButton().setVisiable(true);
        // This bar is built straight from a Navigation with a visible right button, apart from any
        // layout.
        NavigationBar bar = new NavigationBar(activity, navigation);
        final List<String> clicks = new ArrayList<>();
        bar.setNavigationBarCb(new OnNavigationBarClickListener(web, activity) {
            @Override
            public void onRigthClick(String service) {
                clicks.add("right" + service);
            }
        });
        bar.getIvRigthOprate().performClick();
        // [right] shows the listener got an empty service string; a null would have printed
        // rightnull.
        assertEquals("[right]", clicks.toString());
    }

    @Test
    public void loadUrlPrefersHomePageThenLocalFileThenUrl() throws Exception {
        File folder = Files.createTempDirectory("html").toFile();
        File index = new File(folder, "index.html");
        Files.write(index.toPath(), "<html/>".getBytes());
        // A folder path loads its index.html and a file path loads that file, both as file URIs;
        // anything else is loaded as given.
        view.loadUrl(folder.getPath());
        assertEquals(Uri.fromFile(index).toString(), shadowOf(engine).getLastLoadedUrl());
        view.loadUrl(index.getPath());
        assertEquals(Uri.fromFile(index).toString(), shadowOf(engine).getLastLoadedUrl());
        view.loadUrl("https://app.example/other.html");
        assertEquals("https://app.example/other.html", shadowOf(engine).getLastLoadedUrl());
    }

    @Test
    public void pageFeedbackReachesBarAndListeners() {
        final List<Object> heard = new ArrayList<>();
        // All listeners add to one list, so the final assertion also checks the order of the
        // callbacks.
        web.setHybridProgressListener(heard::add);
        web.setHybridTitleListener(heard::add);
        web.setHybridScrollViewListener((v, x, y, oldX, oldY) -> heard.add("scroll " + x + "," + y));
        web.setHybridFileChooserListener(new HybridProgressWebView.HybridFileChooserListener() {
            @Override
            public void onFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                heard.add("one " + acceptType);
            }

            @Override
            public void onFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
                heard.add("many");
            }
        });
        WebChromeClient client = web.getWebChromeClient();

        client.onProgressChanged(web, 50);
        assertEquals(View.VISIBLE, progressBar().getVisibility());
        assertEquals(50, progressBar().getProgress());
        // Below 100 the bar shows the value; at 100 it goes GONE.
        client.onProgressChanged(web, 100);
        assertEquals(View.GONE, progressBar().getVisibility());
        client.onReceivedTitle(web, "Title");
        client.openFileChooser(uri -> { }, "image/*", "");
        // Null params still reach the many-files listener.
        client.onShowFileChooser(web, uris -> { }, null);
        // Scrolling the engine by 40 moves the progress bar's y to 40, keeping it at the top of
        // the visible area, and the scroll listener hears 0,40.
        engine.scrollTo(0, 40);
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar().getLayoutParams();
        assertEquals(40, lp.y);
        // Expected order: both progress values, the title, the one-file chooser with its accept
        // type, the many-file chooser, then the scroll.
        assertEquals("[50, 100, Title, one image/*, many, scroll 0,40]", heard.toString());
    }
}
