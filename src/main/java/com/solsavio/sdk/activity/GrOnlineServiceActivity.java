/*
 * Activity that fills a FrameLayout with an SDK web view and loads the online customer-service
 * address stored under solsavio_kfaddress_online. The web view is disposed when the activity is
 * destroyed.
 */
package com.solsavio.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solsavio.sdk.interfaces.IWebView;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.WebViewUtil;

/**
 * 类介绍：在线客服页面，显示保存的在线客服网页
 */
public class GrOnlineServiceActivity extends Activity {
    private IWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        webView = WebViewUtil.createWebView(this);
        webView.addTo(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // SPUtil needs GrSDK's context set; with no saved address it returns "", and that is what
        // gets loaded.
        webView.load(SPUtil.getString("solsavio_kfaddress_online"));
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView before the activity goes away.
        webView.dispose();
        super.onDestroy();
    }
}
