/*
 * A WebView subclass that sets up a given WebView's settings, clients and download listener, loads
 * a start url, and passes page progress, title and load-finished events to one registered
 * WebVeiewListener. Callers set the listener with setTitleAndProgressListener and then call one of
 * the initView overloads. Each overload stores the start url in mHome, installs the clients and
 * calls loadUrl last, so the first load already sees every setting. The chrome and view clients
 * are inner classes that read mWnListener from this instance, so events from the configured
 * WebView reach this view's listener even when web is a different WebView. Back navigation runs
 * through onKeyDown and goBackView, which both walk back through the WebView history before
 * letting the caller act.
 */
package com.nortevex.android.framework.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortevex.android.utils.LogUtils;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN) public class CusWebView extends WebView {
    /**
     * interface.
     */
    public interface WebVeiewListener {
        /** progress listener. */
        void onCallBack(int progress);
        /** title listener. */
        void onCallBack(String title);
        /** finish listener. */
        void onFinish();
    }

    /**
     * Set by the three-argument constructor, which every constructor reaches; initView reads it to
     * find the database and cache directories.
     */
    private Context mContext;
    /**
     * Holds a single listener, and null means events are only logged; setTitleAndProgressListener
     * replaces any earlier listener rather than adding another.
     */
    private WebVeiewListener mWnListener;
    /**
     * Start url parsed by the most recent initView call, since each overload overwrites it;
     * Uri.parse does not validate, so a malformed url is kept as given.
     */
    private Uri mHome;

    /**
     * Built with new Handler(), so its callbacks run on the looper of the thread that creates the
     * view; each change it receives leads to onCacheUpdated.
     */
    private final ContentObserver mContentObserver = new ContentObserver(new Handler()) {
        @Override public void onChange(final boolean selfChange) {
            super.onChange(selfChange);
            // From Jelly Bean on, the framework calls the two-argument onChange, whose super
            // implementation calls back into this method; the version check keeps one change from
            // reaching onCacheUpdated twice.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // The uri variant is not delivered before Jelly Bean
                onCacheUpdated(null);
            }
        }

        // The framework calls this variant directly from Jelly Bean on and passes the changed uri
        // through to onCacheUpdated.
        @SuppressLint("NewApi") @Override public void onChange(final boolean selfChange, final Uri uri) {
            super.onChange(selfChange, uri);
            onCacheUpdated(uri);
        }
    };

    /**
     * constructor.
     * 
     * @param context context
     */
    public CusWebView(Context context) {
        // Passes null attributes to the two-argument constructor, which adds the platform web view
        // style; the three-argument constructor has already set mContext by the time this line
        // returns.
        this(context, null);
        mContext = context;
    }

    /**
     * constructor.
     * 
     * @param context context
     * @param attrs attrs
     */
    public CusWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
        mContext = context;
    }

    /**
     * constructor.
     * 
     * @param context context
     * @param attrs attrs
     * @param defStyle default style
     */
    public CusWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        // The action is logged as read, so for multi-pointer events it still carries the pointer
        // index bits; the event goes to super unchanged, and super decides whether it is consumed.
        int key = event.getAction();
        LogUtils.d("now recv key: " + key, true);
        return super.onTouchEvent(event);
    }

    /**
     * set ListenerCallBack.
     * 
     * @param listener ListenerCallBack
     */
    public void setTitleAndProgressListener(WebVeiewListener listener) {
        this.mWnListener = listener;
    }

    /**
     * cache updated: switch cache mode and reload.
     * 
     * @param url changed uri
     */
    protected void onCacheUpdated(final Uri url) {
        LogUtils.e("onCacheUpdate(" + url + ")", true);
        WebSettings ws = getSettings();
        // With LOAD_CACHE_ELSE_NETWORK set before reload, the reload uses cached resources even
        // when they have expired, and goes to the network only for resources missing from the
        // cache.
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        this.reload();
    }

    @Override public void onResume() {
        super.onResume();
    }
    
    @Override public void onPause() {
        super.onPause();
    }

    @SuppressLint({ "NewApi", "InlinedApi", "SetJavaScriptEnabled" })
    public void initView(WebView web, String url) {
        this.mHome = Uri.parse(url);
        final WebSettings webSettings = web.getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDatabaseEnabled(true);
        // getDir with mode 0, the private mode, creates the app_database directory under the app's
        // data directory if it is missing; all three overloads use this same path.
        String dir = mContext.getDir("database", 0).getPath();
        webSettings.setDatabasePath(dir);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);// DOM Storage
        // 存储API
        webSettings.setDatabaseEnabled(true);
        webSettings.setSaveFormData(true);
        // File access is off, so this WebView will not load file urls outside the asset and
        // resource folders.
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(mContext.getCacheDir().getAbsolutePath());
        // 5、加载在本地缓存页面的缓存策略（加载模式）：
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        // 添加webview客户端和下载
        web.setWebViewClient(new GeneraWebViewClient());
        web.setDownloadListener(new DownloadListeners());
        web.setWebChromeClient(new WebChromeClient() {
            @Override public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.e("newProgress:" + newProgress, true);
                if (null != mWnListener) {
                    mWnListener.onCallBack(newProgress);
                }
            }

            @SuppressLint("NewApi")
            @Override public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtils.e("title:" + title, true);
                if (null != mWnListener) {
                    mWnListener.onCallBack(title);
                }
            }
        });
        // Returning false leaves each touch unconsumed, so the WebView's own scrolling and tap
        // handling still runs.
        web.setOnTouchListener(new OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        web.setScrollBarStyle(8);
        // The load comes last, so the first request already uses every setting and client set
        // above.
        web.loadUrl(url);
    }
    /**
     * init WebView.
     * @param web web
     * @param url url
     * @param isScale when false, built-in zoom controls are enabled
     */
    @SuppressLint({ "NewApi", "InlinedApi", "SetJavaScriptEnabled" })
    public void initView(WebView web, String url, boolean isScale) {
        this.mHome = Uri.parse(url);
        final WebSettings webSettings = web.getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDatabaseEnabled(true);
        String dir = mContext.getDir("database", 0).getPath();
        webSettings.setDatabasePath(dir);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);// DOM Storage
        // 存储API
        webSettings.setDatabaseEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(true);
        String appCacheDir = mContext.getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCacheDir);
        // The app cache size cap is only set below API 18; 1024 * 1024 * 8 is 8,388,608 bytes, or
        // 8 MiB.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        }
        // 5、加载在本地缓存页面的缓存策略（加载模式）：
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);
        // When isScale is true, the zoom controls setting is left untouched and keeps its current
        // value; only false turns the controls on.
        if (!isScale) {
            webSettings.setBuiltInZoomControls(true);
        }
        // 添加webview客户端和下载
        web.setWebViewClient(new GeneraWebViewClient());
        web.setDownloadListener(new DownloadListeners());
        web.setWebChromeClient(new WebChromeClient() {
            @Override public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.e("newProgress:" + newProgress, true);
                if (null != mWnListener) {
                    mWnListener.onCallBack(newProgress);
                }
            }

            @Override public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtils.e("title:" + title, true);
                if (null != mWnListener) {
                    mWnListener.onCallBack(title);
                }
            }
        });
        web.setOnTouchListener(new OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        web.setScrollBarStyle(8);
        web.loadUrl(url);
    }
    /**
     * init WebView.
     * 
     * @param web WebView
     * @param url url
     * @param encodeed encoding
     * @param initialScale not used; the initial scale is fixed
     */
    @SuppressLint({ "NewApi", "InlinedApi", "SetJavaScriptEnabled" })
    public void initView(WebView web, String url, String encodeed, int initialScale) {
        this.mHome = Uri.parse(url);
        final WebSettings webSettings = web.getSettings();
        webSettings.setSupportMultipleWindows(false);
        // Asks for focus on this view, which is a different view from web when the caller passes
        // another WebView.
        requestFocus();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        // The caller's encoding takes the place of the UTF-8 used by the other overloads; this
        // overload also leaves the plugin state and app cache size unchanged.
        webSettings.setDefaultTextEncodingName(encodeed);
        webSettings.setDatabaseEnabled(true);
        String dir = mContext.getDir("database", 0).getPath();
        webSettings.setDatabasePath(dir);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);// DOM Storage
        // 存储API
        webSettings.setDatabaseEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(mContext.getCacheDir().getAbsolutePath());
        // 5、加载在本地缓存页面的缓存策略（加载模式）：
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        // 25 is a percentage, so the page opens at a quarter of its full size.
        web.setInitialScale(25);
        web.setPictureListener(new PictureListener() {
            @Override public void onNewPicture(WebView view, Picture picture) {
                if (null != picture) {
                    // Logs the length of the picture's toString text, not its drawn size; a null
                    // picture is skipped.
                    LogUtils.e("picture:" + picture.toString().length(), true);
                }
            }
        });
        // 添加webview客户端和下载
        web.setWebViewClient(new GeneraWebViewClient());
        web.setDownloadListener(new DownloadListeners());
        web.setWebChromeClient(new WebChromeClient() {
            @Override public void onProgressChanged(WebView view, int newProgress) {
                // Focus is requested again on every progress step and every title change, so the
                // page regains focus each time either event arrives during loading.
                view.requestFocus();
                super.onProgressChanged(view, newProgress);
                LogUtils.e("newProgress:" + newProgress, true);
                if (null != mWnListener) {
                    mWnListener.onCallBack(newProgress);
                }
            }

            @Override public void onReceivedTitle(WebView view, String title) {
                view.requestFocus();
                super.onReceivedTitle(view, title);
                LogUtils.e("title:" + title, true);
                if (null != mWnListener) {
                    mWnListener.onCallBack(title);
                }
            }
        });
        web.setOnTouchListener(new OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        web.setScrollBarStyle(8);
        web.loadUrl(url);
    }

    /**
     * Keeps every navigation inside the same WebView: shouldOverrideUrlLoading returns false, so
     * the WebView goes on loading the url itself (a redirect adds no history entry) and no
     * external app is launched.
     */
    private class GeneraWebViewClient extends WebViewClient {
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.requestFocus();
            LogUtils.e("shouldOverrideUrlLoading+url:" + url, true);
            return false;
        }

        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.requestFocus();
            super.onPageStarted(view, url, favicon);
            LogUtils.e("onPageStarted+url:" + url + " |favicon:", true);
        }

        /**
         * onFinish receives no url, so the listener cannot tell which page finished; it runs after
         * the focus request and after super.
         */
        @Override public void onPageFinished(WebView view, String url) {
            view.requestFocus();
            super.onPageFinished(view, url);
            LogUtils.e("onPageFinished+url:" + url, true);
            if (null != mWnListener) {
                mWnListener.onFinish();
            }
        }

        @Override public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            LogUtils.e("onLoadResource+url:" + url, true);
        }

        @Override public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // The default WebViewClient handling cancels the request, so pages behind HTTP
            // authentication do not load, and the host and realm are only logged.
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
            LogUtils.e("onReceivedHttpAuthRequest + host:" + host + " | realm:" + realm, true);
        }
    }

    /**
     * Downloads are only logged: nothing is fetched or handed to another app, so tapping a file
     * link has no visible result.
     */
    private class DownloadListeners implements DownloadListener {

        @Override public void onDownloadStart(String url, String userAgent,
                String contentDisposition, String mimetype, long contentLength) {
            LogUtils.e("url:" + url + " | userAgent:" + userAgent + " | contentDisposition:"
                    + contentDisposition + " | mimetype:" + mimetype + " | contentLength:"
                    + contentLength, true);
        }

    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bKey = false;
        // Back is consumed only while there is history to return to; on the first page the key
        // falls through to super, so the host can handle Back itself, for example by closing the
        // screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) {
            goBack(); // goBack()表示返回WebView的上一页面
            bKey = true;
        } else {
            bKey = super.onKeyDown(keyCode, event);
        }
        return bKey;
    }
    /**
     * goback.
     * @return true if there was no page to go back to
     */
    public boolean goBackView() {
        // The result is the reverse of onKeyDown's: false means a page was popped, and the
        // starting true survives only when canGoBack is false.
        boolean bKey = true;
        if (canGoBack()) {
            goBack(); // goBack()表示返回WebView的上一页面
            bKey = false;
        }
        return bKey;
    }

}
