/*
 * Abstraction over the SDK's web view, used by dialogs and the service activity: attach,
 * configure, load and reload, step back, run the back script, and dispose, after which the object
 * must not be used.
 */
package com.solsavio.sdk.interfaces;

import android.view.ViewGroup;

/**
 * 类介绍：SDK的网页View
 */
public interface IWebView {

    void addTo(ViewGroup parent, ViewGroup.LayoutParams params);

    void noScroll();

    void setPageDoneHandler(PageDoneListener listener);

    void setVisibility(int visibility);

    void addJavascriptInterface(Object jsInterface);

    void load(String url);

    void reloadUrl();

    /**
     * Only reports whether history exists; goBack does the navigation.
     */
    boolean tryGoBack();

    void goBack();

    /**
     * 在网页中执行返回脚本，结果交给callBack
     */
    void jsRun(OnCallJsBack callBack);

    void dispose();
}
