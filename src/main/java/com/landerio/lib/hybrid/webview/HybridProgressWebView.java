/*
 * Extends the X5 WebView with a thin horizontal progress bar drawn over its top edge and a set of
 * optional listener slots. Callers push progress, titles and file-chooser requests through
 * setProgressbar, setTitle and the two openFileChooser overloads. Each of these forwards to its
 * listener only when one is set. The bar is built once in init during construction and is moved on
 * every scroll so it stays at the visible top. The JSON and enable-button listeners are only
 * stored here; HybridWebViewClient reads them back and calls them.
 */
package com.landerio.lib.hybrid.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * WebView 的易用封装
 */

public class HybridProgressWebView extends WebView {

    /**
     * Created in init, so it is non-null after either constructor; setProgressbar and
     * onScrollChanged use it without a null check.
     */
    private ProgressBar progressbar;

    //滚动
    public interface HybridScrollViewListener {
        /**
         * Gets this view plus the new and previous scroll offsets in pixels, before the progress
         * bar is moved.
         */
        void onScrollChanged(View view, int mX, int mY, int oldX, int oldY);
    }

    private HybridScrollViewListener hybridScrollViewListener;

    public HybridScrollViewListener getHybridScrollViewListener() {
        return hybridScrollViewListener;
    }

    public void setHybridScrollViewListener(HybridScrollViewListener hybridScrollViewListener) {
        this.hybridScrollViewListener = hybridScrollViewListener;
    }

    //进度
    public interface HybridProgressListener {
        void onProgress(int newProgress);
    }

    private HybridProgressListener hybridProgressListener;

    public HybridProgressListener getHybridProgressListener() {
        return hybridProgressListener;
    }

    public void setHybridProgressListener(HybridProgressListener hybridProgressListener) {
        this.hybridProgressListener = hybridProgressListener;
    }

    //标题
    public interface HybridTitleListener {
        void onTitle(String title);
    }

    private HybridTitleListener hybridTitleListener;

    public HybridTitleListener getHybridTitleListener() {
        return hybridTitleListener;
    }

    public void setHybridTitleListener(HybridTitleListener hybridTitleListener) {
        this.hybridTitleListener = hybridTitleListener;
    }


    //图片
    public interface HybridFileChooserListener {
        void onFileChooser(ValueCallback<Uri> uploadMsg, String acceptType);

        /**
         * Overload for the chooser path that answers with several URIs; the single-URI overload
         * above receives a MIME accept type instead.
         */
        void onFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    private HybridFileChooserListener hybridFileChooserListener;

    public HybridFileChooserListener getHybridFileChooserListener() {
        return hybridFileChooserListener;
    }

    public void setHybridFileChooserListener(HybridFileChooserListener hybridFileChooserListener) {
        this.hybridFileChooserListener = hybridFileChooserListener;
    }

    //json回调接口
    public interface HybridJsonListener {
        void onJson(String json);
    }

    private HybridJsonListener mHybridJsonListener;

    public HybridJsonListener getmHybridJsonListener() {
        return mHybridJsonListener;
    }

    public void setmHybridJsonListener(HybridJsonListener mHybridJsonListener) {
        this.mHybridJsonListener = mHybridJsonListener;
    }

    /**
     * Driven by HybridWebViewClient.onPageFinished: onDisabled for one fixed host, onEnable for
     * every other page.
     */
    public interface HybridEnableButtonListener {
        void onDisabled();

        void onEnable();
    }

    private HybridEnableButtonListener hybridEnableButtonListener;


    public HybridEnableButtonListener getHybridEnableButtonListener() {
        return hybridEnableButtonListener;
    }

    public void setHybridEnableButtonListener(HybridEnableButtonListener hybridEnableButtonListener) {
        this.hybridEnableButtonListener = hybridEnableButtonListener;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public HybridProgressWebView(Context context) {
        super(context);
        // Both constructors mark the underlying view clickable before init adds the progress bar.
        getView().setClickable(true);

        init(context);
    }


    @SuppressLint("SetJavaScriptEnabled")
    public HybridProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        getView().setClickable(true);

        init(context);
    }

    private void init(Context context) {

        // The horizontal style gives a determinate bar whose level is set through setProgress.
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Absolute layout params let onScrollChanged move the bar through x and y; the bar is full
        // width, 5 pixels tall and starts at the top-left.
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                5,
                0, 0);
        progressbar.setLayoutParams(layoutParams);

        // 进度条颜色资源
        ClipDrawable d = new ClipDrawable(new ColorDrawable(getResources().getColor(2030436363)), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        progressbar.setProgressDrawable(d);

        // Added as a child of the web view itself, so it is drawn over the page content.
        addView(progressbar);
    }

    //设置进度条
    public void setProgressbar(int newProgress) {
        // The listener receives every value, including 100, before the bar changes.
        if (hybridProgressListener != null) {
            hybridProgressListener.onProgress(newProgress);
        }

        // Exactly 100 hides the bar; any other value shows it again if hidden and sets its level,
        // so a 30 arriving after a finished load brings it back at 30 percent.
        if (newProgress == 100) {
            progressbar.setVisibility(GONE);
        } else {
            if (progressbar.getVisibility() == GONE) {
                progressbar.setVisibility(VISIBLE);
            }
            progressbar.setProgress(newProgress);
        }
    }

    //设置标题
    public void setTitle(String title) {
        if (hybridTitleListener != null) {
            hybridTitleListener.onTitle(title);
        }
    }

    //选择图片
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        if (hybridFileChooserListener != null) {
            hybridFileChooserListener.onFileChooser(uploadMsg, acceptType);
        }
    }

    //选择图片
    public void openFileChooser(ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (hybridFileChooserListener != null) {
            hybridFileChooserListener.onFileChooser(valueCallback, fileChooserParams);
        }
    }

    @Override
    protected void onScrollChanged(int mX, int mY, int oldX, int oldY) {
        // The listener is notified before the bar moves and before the superclass handles the
        // scroll.
        if (hybridScrollViewListener != null) {
            hybridScrollViewListener.onScrollChanged(this, mX, mY, oldX, oldY);
        }

        // The cast depends on the AbsoluteLayout params set in init. Copying the scroll offset
        // into the bar's position makes it follow the viewport: scrolling to y=300 places it at
        // content y=300, which is the visible top.
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
        layoutParams.x = mX;
        layoutParams.y = mY;
        progressbar.setLayoutParams(layoutParams);

        super.onScrollChanged(mX, mY, oldX, oldY);
    }
}
