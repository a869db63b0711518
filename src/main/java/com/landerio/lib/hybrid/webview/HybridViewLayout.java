/*
 * Hosts a HybridProgressWebView in a vertical LinearLayout, configures it, and turns bridge URIs
 * from the page into calls on native HBXService objects. Every constructor runs init, which adds
 * the web view, attaches a HybridWebViewClient that holds this layout, applies the web settings
 * and then parses the hybrid.xml asset. A matching navigation element there produces a
 * NavigationBar, which is inserted above the web view. HybridWebViewClient passes bridge-scheme
 * URIs to comeToService. That method finds a service by method name in mServiceMap, or creates one
 * by reflection from the service package and caches it. onJWHCallback runs a window.Callback call
 * in the page to deliver results.
 */
package com.landerio.lib.hybrid.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.landerio.lib.framework.utils.LogUtils;
import com.landerio.lib.hybrid.C;
import com.landerio.lib.hybrid.service.HBXService;
import com.landerio.lib.hybrid.service.HBXServiceProgress;
import com.landerio.lib.hybrid.titlebar.CloseButton;
import com.landerio.lib.hybrid.titlebar.HTMLHomePage;
import com.landerio.lib.hybrid.titlebar.Navigation;
import com.landerio.lib.hybrid.titlebar.NavigationBar;
import com.landerio.lib.hybrid.titlebar.OnNavigationBarClickListener;
import com.landerio.lib.hybrid.titlebar.RightButton;
import com.landerio.lib.hybrid.titlebar.UpdateServerURL;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.WebSettings;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 处理相应事件，完成在ViewGroup中加载的WebView
 */
public class HybridViewLayout extends LinearLayout {
	/**
	 * Query parameter names read from a bridge URI in comeToService.
	 */
	public static final String NAME_URI_SERVICE = "methodName";
	public static final String NAME_URI_CALBACKID = "callbackIdentifier";
	public static final String NAME_URI_DATA = "data";
	// 按照接口方法名字查找Service实例时，service包的路径
	public static final String LIB_PACKAGE_PATH = "com.landerio.lib.hybrid.service.";

	private NavigationBar mNavigationBar;
	/**
	 * Read by HybridWebViewClient: when true, http and https links without newWeb=0 open through
	 * Small instead of loading here. It defaults to false.
	 */
	private boolean isJump =false;
	public interface HybridJsonListener{
		void onJson(String json);
	}




	/**
	 * Set only when hybrid.xml has a home page element; loadUrl then first treats its argument as
	 * a directory holding this index file.
	 */
	private HTMLHomePage mHtmlHomePage;

	private UpdateServerURL mUpdateServerURL;

	/**
	 * Keyed by the methodName query value. It holds services added through addJWHService as well
	 * as ones created by reflection in comeToService. A reflected service is created on its first
	 * call and reused until removeJWHService drops it.
	 */
	private Map<String, HBXService> mServiceMap = new HashMap<String, HBXService>();

	private HybridProgressWebView webView;
	

	public HybridViewLayout(Context context) {
		super(context);
		init();
	}

	public HybridViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HybridViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public HybridViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {
		// 设置渲染策略
		setOrientation(VERTICAL);
		// The web view fills the layout; a navigation bar added later goes in at index 0, above
		// it.
		webView = new HybridProgressWebView(getContext());
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(lp);
		addView(webView);

		// The client receives this layout so it can route bridge URIs back to comeToService and
		// read isJump.
		webView.setWebViewClient(new HybridWebViewClient(this.getContext(),this));
		webView.setWebChromeClient(new HybridWebChromeClient(webView));
		WebSettings webSetting = webView.getSettings();
		//支持JS
		webSetting.setJavaScriptEnabled(true);
		//支持通过js打开新窗口
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		//支持文件数据的读取
		webSetting.setAllowFileAccess(true);
		//设置本地缓存
		webSetting.setDomStorageEnabled(true);
		//设置数据库缓存
		webSetting.setDatabaseEnabled(true);
		//设置缓存
		webSetting.setAppCacheEnabled(true);

		//判断网络连接情况
		if (isNetworkConnected()) {
			webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		// App cache files go to the app-private webview directory.
		webSetting.setAppCachePath(this.getContext().getDir("webview",
				Context.MODE_PRIVATE).getPath());
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setTextSize(WebSettings.TextSize.NORMAL);//设置默认文本字体
		// Replaces the default user agent with a fixed prefix followed by the platform SDK level,
		// so level 28 ends in version28.
		webSetting.setUserAgent("android/heibanxia/version" + Build.VERSION.SDK_INT);
		//隐藏滚动条
		IX5WebViewExtension ix5 = webView.getX5WebViewExtension();
		// The extension may be null, so the scrollbar setting is applied only when it exists.
		if(ix5!=null) {
			ix5.setScrollBarFadingEnabled(false);
		}
		C.init(getContext());
		// Config parsing runs last because the navigation bar it may create is given the already
		// built webView for its click handling.
		loadConfigXml();
	}

	public boolean isJump() {
		return isJump;
	}



	public void setJump(boolean jump) {
		isJump = jump;
	}

	private void initNavigationBar(Navigation navigation) {
		// A bar is built only when the config produced a navigation that is visible; index 0 puts
		// it above the web view in the vertical layout.
		if(navigation!=null && navigation.isVisiable()){
			mNavigationBar = new NavigationBar(getContext(),navigation);			
			addView(mNavigationBar, 0);
			// Default click handling is bound to the web view; setNavigationBarCb can replace it
			// afterwards.
			mNavigationBar.setNavigationBarCb(new OnNavigationBarClickListener(webView,getContext()));
		}

	}
	
	public void setNavigationBarCb(OnNavigationBarClickListener onNavigationBarClickListener) {
		if(mNavigationBar!=null){
			mNavigationBar.setNavigationBarCb(onNavigationBarClickListener);
		}
	}

	private void loadConfigXml(){
		// A missing asset or malformed XML ends in the catch below; the layout then has no
		// navigation bar, and only the elements parsed before the failure take effect.
		try (InputStream in = getResources().getAssets().open("hybrid.xml")) {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(in,"utf-8");
			int eventType = parser.getEventType();
			Navigation navigation = null;
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						// A tag matches when the model class's fully qualified name contains the
						// tag name, so a tag such as Navigation, named after the simple class
						// name, matches.
						if(Navigation.class.getName().contains(name)){
							String id = parser.getAttributeValue(null, "id");
							// getResourceName needs a real id; when this layout has none it
							// throws, and the catch ends parsing. The part after the last slash is
							// the id name, so a name ending in /hybrid_view gives hybrid_view.
							String resourceName = getResources().getResourceName(getId());
							resourceName = resourceName.substring(resourceName.lastIndexOf("/")+1);
							
							// A navigation element applies when it has no id or when its id equals
							// this layout's id name; a later matching element replaces the earlier
							// one entirely.
							if(TextUtils.isEmpty(id) || TextUtils.equals(id, resourceName)){
								navigation = new Navigation();
								String  backgroundColor = parser.getAttributeValue(null, "backgroundColor");
								navigation.setBackgroundColor(backgroundColor);

								String titleTextColor = parser.getAttributeValue(null, "titleTextColor");
								navigation.setTitleTextColor(titleTextColor);

								String lineBackgroundColor = parser.getAttributeValue(null, "lineBackgroundColor");
								navigation.setLineBackgroundColor(lineBackgroundColor);

								String backBtnIcon = parser.getAttributeValue(null, "backBtnIcon");
								navigation.setBackBtnIcon(backBtnIcon);

								String visiable = parser.getAttributeValue(null, "visiable");
								// When the attribute is absent, the model's default stays;
								// otherwise parseBoolean turns anything except true, in any letter
								// case, into false.
								if(!TextUtils.isEmpty(visiable)){
									navigation.setVisiable(Boolean.parseBoolean(visiable));
								}

								navigation.setId(id);
								navigation.setTitle(parser.getAttributeValue(null, "title"));
							}
							
						}else if(UpdateServerURL.class.getName().contains(name)){
							mUpdateServerURL = new UpdateServerURL();
							mUpdateServerURL.setURL(parser.getAttributeValue(null, "URL"));							
						}else if(CloseButton.class.getName().contains(name)){
							// Close and right buttons attach only to a navigation already accepted
							// above; any that come before one are ignored.
							if(navigation!=null){
								CloseButton closeButton = new CloseButton();
								String visiable = parser.getAttributeValue(null, "visiable");
								if(!TextUtils.isEmpty(visiable)){
									closeButton.setVisiable(Boolean.parseBoolean(visiable));
								}
								
								closeButton.setIcon(parser.getAttributeValue(null, "icon"));
								closeButton.setText(parser.getAttributeValue(null, "text"));
								closeButton.setTextTextColor(parser.getAttributeValue(null, "textTextColor"));
								navigation.setCloseButton(closeButton);
							}
						}else if(RightButton.class.getName().contains(name)){
							if(navigation!=null){
								RightButton rightButton = new RightButton();
								String visiable = parser.getAttributeValue(null, "visiable");
								if(!TextUtils.isEmpty(visiable)){
									rightButton.setVisiable(Boolean.parseBoolean(visiable));
								}

								rightButton.setIcon(parser.getAttributeValue(null, "icon"));
								rightButton.setItem(parser.getAttributeValue(null, "item"));
								navigation.setRightButton(rightButton);
							}
						}else if(TextUtils.equals("item", name)){
							if(navigation!=null){
								// The text of an item element replaces the item value that the
								// right button took from its attribute.
								navigation.getRightButton().setItem(parser.nextText());
							}
						}else if(HTMLHomePage.class.getName().contains(name)){
							mHtmlHomePage = new HTMLHomePage();
							mHtmlHomePage.setIndex(parser.getAttributeValue(null, "index"));
						}
						break;
					case XmlPullParser.END_TAG:
						break;
				}
				eventType = parser.next();
			}

			// Reached only when the whole document parsed; navigation is the last matching
			// element, or null.
			xmlLoadFinish(navigation);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void xmlLoadFinish(Navigation navigation){
		initWebView(navigation);
	}
	
	private void initWebView(Navigation navigation){	
		initNavigationBar(navigation);

	}


	/**
	 * 此方法完成Hybrid接口调用时的处理，按照接口名规则，查找并调用本地的Service实现.
	 * 
	 * @param uri
	 *            jsBridge调用时的URI
	 * @return 是否找到并调用了对应的Service
	 * @see HybridWebViewClient#shouldOverrideUrlLoading(WebView, String)
	 */
	public boolean comeToService(Uri uri) {
		String serviceName;
		String callbackIdentifier;
		String data;
		boolean ret = false;
		String host = uri.getHost();
		serviceName = uri.getQueryParameter(NAME_URI_SERVICE);
		callbackIdentifier = uri.getQueryParameter(NAME_URI_CALBACKID);
		data = uri.getQueryParameter(NAME_URI_DATA);
		// Only URIs whose host is nativeapi and that carry a methodName are handled. For example,
		// methodName=Share first checks the map for Share, then tries the class
		// com.landerio.lib.hybrid.service.Share.
		if (TextUtils.equals(HybridWebViewClient.NAME_URI_HOST, host)
				&& !TextUtils.isEmpty(serviceName)) {// 如果是系统接口
			HBXService service = mServiceMap.get(serviceName);
			if (service != null) {
				// The progress callback given to every service returns null.
				service.onHybridService(this, callbackIdentifier, data,
						new HBXServiceProgress() {
							@Override
							public String onProgress() {
								return null;
							}
						});
				ret = true;
			} else {
					try {
					    String className=LIB_PACKAGE_PATH + serviceName;
						@SuppressWarnings("rawtypes")
						Class serviceClass = Class
								.forName(className);
						if (serviceClass != null) {
							HBXService newInstance = (HBXService) serviceClass
									.newInstance();
							if (newInstance != null) {

								// The service is cached before it is called, so it stays
								// registered even if it throws on this first call.
								mServiceMap.put(serviceName, newInstance);
								newInstance.onHybridService(this,
										callbackIdentifier, data,
										new HBXServiceProgress() {

											@Override
											public String onProgress() {

												return null;
											}
										});
								ret = true;
							}	
						}
					} catch (Exception e) {						
						e.printStackTrace();
					}

			}
		}
		return ret;
	}

	 public void loadUrl(String url){
		 // Tries three targets in turn: url as a directory holding the configured index file, url
		 // as a readable local file, then url passed unchanged. With index index.html and url
		 // /sdcard/app, an existing /sdcard/app/index.html loads as a file URI.
		 if(mHtmlHomePage!=null ){
			 Uri fileUri = getFileUri(new File(url, mHtmlHomePage.getIndex()));

			 if(fileUri!=null){
				 webView.loadUrl(fileUri.toString());
				 return;
			 }
		 }
		 Uri fileUri = getFileUri(new File(url));
		 if(fileUri!=null){
			 webView.loadUrl(fileUri.toString());
		 }else{
			 webView.loadUrl(url);
		 }

	 }

	private Uri getFileUri(File defaultTarget) {
		// Directories, missing paths and unreadable files give null, which sends loadUrl on to its
		// next fallback.
		if (defaultTarget.exists()
				&& defaultTarget.isFile()
				&& defaultTarget.canRead()) {
			return Uri.fromFile(defaultTarget);
		}
		return null;
	}
	
	public HybridProgressWebView getWebView(){
		return this.webView;
	}
	
	public void setTitle(String title){
		if(mNavigationBar!=null){
			mNavigationBar.setTitle(title);
		}
	}
	
	public void setTitle(int title){
		if(mNavigationBar!=null){
			mNavigationBar.setTitle(title);
		}
	}
	
	public void setNavigationBarVisiable(boolean value){
		if(mNavigationBar!=null){
			mNavigationBar.setVisibility(value?VISIBLE:GONE);
		}
	}

	/**
	 * 注册Hybrid服务. 一般用不到，了解即可。
	 * 
	 * @param serviceName
	 *            自定义Service的方法名称
	 * @param service
	 *            Service实现类
	 */
	private void registService(String serviceName, HBXService service) {
		// Replaces any existing service under that name, including one created by reflection.
		mServiceMap.put(serviceName, service);
	}
	
	/**
	 * 添加Service
	 * @param serviceName
	 * @param service
	 */
	public void addJWHService(String serviceName, HBXService service) {
		registService(serviceName, service);
	}
	
	/**
	 * remove Service
	 * @param serviceName
	 */
	public void removeJWHService(String serviceName){
		// After removal, the next call with this name goes through reflection again in
		// comeToService.
		mServiceMap.remove(serviceName);
	}

	public void doResetFrameWorkService() {
	}

	public void onJWHCallback(String callbackId, String resultStatus,
			String resultString) {
		// callbackId and resultString are inserted as JavaScript expressions and only resultStatus
		// is quoted, so callbackId 7, status ok and result {"a":1} give window.Callback(7, "ok",
		// {"a":1});
		String jsCallback = "javascript:window.Callback(" + callbackId
				+ ", \"" + resultStatus + "\", " + resultString + ");";
		LogUtils.d("onJWHCallback:" + jsCallback);
		webView.loadUrl(jsCallback);
	}

	public NavigationBar getmNavigationBar() {
		return mNavigationBar;
	}

    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Needs the network-state permission; with no active network, or one that reports
        // unavailable, it returns false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        return false;
    }


}
