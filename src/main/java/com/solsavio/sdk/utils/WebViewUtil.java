/*
 * Wraps an Android WebView behind IWebView, with JavaScript on, one bridge object under a fixed
 * name, and the result of each page load sent to a single PageDoneListener. The failed flag is
 * reset in onPageStarted, set in onReceivedError and checked in onPageFinished, so a load that
 * errored reports fail() and not handle(). load stores the URL for reloadUrl. jsRun runs
 * BACK_SCRIPT and passes on its result. dispose detaches and destroys the view.
 */
package com.solsavio.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solsavio.sdk.interfaces.IWebView;
import com.solsavio.sdk.interfaces.OnCallJsBack;
import com.solsavio.sdk.interfaces.PageDoneListener;

/**
 * 类介绍：创建SDK的网页View
 */
public class WebViewUtil {
    //网页中的JS接口名：window.solsavio
    public static final String JS_INTERFACE_NAME = "solsavio";
    //返回时询问网页的脚本，网页可定义grBack()处理返回
    public static final String BACK_SCRIPT = "(function(){return typeof grBack == 'function' ? String(grBack()) : '';})()";

    /**
     * Each call builds a new, independent WebView, which the caller owns and must dispose.
     */
    public static IWebView createWebView(Activity activity) {
        return new SdkWebView(activity);
    }

    private static class SdkWebView implements IWebView {
        private WebView webView;
        private PageDoneListener listener;
        /**
         * Last URL given to load; reloadUrl needs load to have run first.
         */
        private String url;
        //本次加载是否已失败，失败后不再回调handle
        private boolean failed;

        @SuppressLint("SetJavaScriptEnabled")
        SdkWebView(Activity activity) {
            webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Reset at each start so that a retry after an error can report success.
                    failed = false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // onPageFinished also fires after an error; the flag suppresses handle then.
                    // Listener exceptions are caught and printed so they do not escape into the
                    // WebView callback.
                    if (!failed && listener != null) {
                        try {
                            listener.handle(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Main-frame errors reach this on every API level.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Set before notifying, so the onPageFinished that follows for the same load
                    // skips handle.
                    failed = true;
                    if (listener != null) {
                        try {
                            listener.fail();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        @Override
        public void addTo(ViewGroup parent, ViewGroup.LayoutParams params) {
            // A view can have only one parent; dispose removes it again.
            parent.addView(webView, params);
        }

        @Override
        public void noScroll() {
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        @Override
        public void setPageDoneHandler(PageDoneListener listener) {
            // Replaces any earlier listener; null stops the callbacks.
            this.listener = listener;
        }

        @Override
        public void setVisibility(int visibility) {
            webView.setVisibility(visibility);
        }

        @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
        @Override
        public void addJavascriptInterface(Object jsInterface) {
            // A second object added under the same name replaces the first; only its
            // @JavascriptInterface methods are callable from the page.
            webView.addJavascriptInterface(jsInterface, JS_INTERFACE_NAME);
        }

        @Override
        public void load(String url) {
            // Stored before loading so that reloadUrl repeats exactly this URL.
            this.url = url;
            webView.loadUrl(url);
        }

        @Override
        public void reloadUrl() {
            load(url);
        }

        @Override
        public boolean tryGoBack() {
            // Reports only whether history exists; it never navigates.
            return webView.canGoBack();
        }

        @Override
        public void goBack() {
            webView.goBack();
        }

        @Override
        public void jsRun(final OnCallJsBack callBack) {
            // The result arrives JSON-encoded on the UI thread, so when grBack is absent the
            // script's '' reaches callBack as a quoted empty string.
            webView.evaluateJavascript(BACK_SCRIPT, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    callBack.call(value);
                }
            });
        }

        @Override
        public void dispose() {
            // Detaches first so the destroyed view does not stay in the layout.
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            // Stops the load, clears child views, then destroys; the wrapper must not be used
            // after this.
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
