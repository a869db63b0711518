/*
 * Test host: it inflates a layout found by name and takes its hybrid view. It then registers a
 * recording service given a cache file and a native-share switch that reports back to this
 * Activity, and loads the start page.
 */
package com.landerio.lib.hybrid.example;

import android.app.Activity;
import android.os.Bundle;

import com.landerio.lib.hybrid.service.HBXEnableNativeShare;
import com.landerio.lib.hybrid.service.RecordingService;
import com.landerio.lib.hybrid.webview.HybridViewLayout;

import java.io.File;

/**
 * The shortest host: a layout with a HybridViewLayout, two services that need the host, a page.
 */
public class ExampleActivity extends Activity implements HBXEnableNativeShare.HBXEnableNativeShareListener {

    public HybridViewLayout hybridView;
    public File recordFile;
    /**
     * A Boolean, so it stays null until the switch service calls one of the listener methods.
     */
    public Boolean nativeShareEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("activity_example", "layout", getPackageName()));
        hybridView = findViewById(getResources().getIdentifier("hybrid_view", "id", getPackageName()));
        recordFile = new File(getCacheDir(), "record.amr");
        // The names given here are the methodName values a page sends in the bridge URL.
        hybridView.addJWHService("RecordingService", new RecordingService(recordFile));
        hybridView.addJWHService("HBXEnableNativeShare", new HBXEnableNativeShare(this));
        hybridView.loadUrl("https://app.example/index.html");
    }

    @Override
    public void onEnableNativeShare() {
        nativeShareEnabled = true;
    }

    @Override
    public void onDisableNativeShare() {
        nativeShareEnabled = false;
    }
}
